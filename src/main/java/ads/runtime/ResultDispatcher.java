/*
 * Handles a failure by building a result from the stored request parameters, a null second
 * argument and the a value of the request's payload, then submitting it to the sink. The payload
 * is cast to vl once, in the constructor.
 */
package ads.runtime;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.vl;

public final class ResultDispatcher implements FailureListener {

    public final RequestParams requestParams;
    public final SinkSource sink;
    public final BuilderSource builder;
    public final vl signalData;

    public ResultDispatcher(RequestParams requestParams, SinkSource sink, BuilderSource builder) {
        this.requestParams = requestParams;
        this.sink = sink;
        this.builder = builder;
        // A payload that is not a vl makes the constructor throw ClassCastException, before any
        // failure is handled.
        this.signalData = (vl) requestParams.details.payload;
    }

    @Override
    public final void onFailure(zze error) {
        // The zze error is not read, so every failure produces the same build call.
        sink.submit(builder.build(requestParams, null, signalData.a));
    }
}
