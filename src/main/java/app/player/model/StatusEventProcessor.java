/*
 * Dispatches an incoming call to a StatusListener. For the name onStatusChanged, it decodes a
 * request id, a PlayerStatus and a time, then passes them to handler. For any other name, it skips
 * the arguments and writes back an error reply quoting the invalid name. A decoding failure caught
 * by the catch block also produces an error reply and returns false.
 */
package app.player.model;

import callback.StatusListener;

public class StatusEventProcessor<I extends StatusListener>
        implements zc.f_2 {

    /**
     * The listener that is called once for each successfully decoded onStatusChanged message.
     */
    public StatusListener handler;

    public StatusEventProcessor(final StatusListener handler) {
        this.handler = handler;
    }

    @Override
    public boolean a(final ad.i_2 iprot,
                     final ad.i_2 oprot)
            throws zc.e_2 {
        final ad.h_2 _msg = iprot.o();
        // Copied before the try block so the catch path can echo it in the error reply.
        final int _seqid = _msg.c;
        try {
            if (_msg.a.equals("onStatusChanged")) {
                String requestId = null;
                PlayerStatus status = null;
                // These defaults are used when a field is absent or has an unexpected type: null
                // id, null status and time 0.
                long time = 0L;
                iprot.t();
                while (true) {
                    ad.d_2 _field = iprot.f();
                    if (_field.a == (byte) 0) {
                        break;
                    }
                    switch (_field.b) {
                        case (short) 1:
                            if (_field.a == (byte) 11) {
                                requestId = iprot.s();
                            } else {
                                ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                            }
                            break;
                        case (short) 2:
                            // A field with id 2 and type 12 is decoded by a new PlayerStatus's own
                            // read, which consumes the nested struct from the same input.
                            if (_field.a == (byte) 12) {
                                status = new PlayerStatus();
                                status.read(iprot);
                            } else {
                                ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                            }
                            break;
                        case (short) 3:
                            if (_field.a == (byte) 10) {
                                time = iprot.j();
                            } else {
                                ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                            }
                            break;
                        default:
                            ad.l_2.b(iprot, _field.a, Integer.MAX_VALUE);
                            break;
                    }
                    iprot.g();
                }
                iprot.u();
                iprot.p();
                // The handler is called only after the argument struct has been fully consumed,
                // and nothing is written to oprot on this path.
                handler.onStatusChanged(requestId, status, time);
                return true;
            } else {
                // 未知方法：跳过参数结构并回写异常消息
                ad.l_2.b(iprot, (byte) 12, Integer.MAX_VALUE);
                iprot.p();
                zc.a_2 ae = new zc.a_2(
                        1,
                        "Invalid method name: '" + _msg.a + "'");
                oprot.G(new ad.h_2(_msg.a,
                        (byte) 3, _msg.c));
                ae.b(oprot);
                oprot.H();
                oprot.a.c();
                return true;
            }
        } catch (final ad.j_2 pe) {
            iprot.p();
            zc.a_2 ae = new zc.a_2(
                    7,
                    pe.getMessage());
            oprot.G(new ad.h_2(_msg.a,
                    (byte) 3, _seqid));
            ae.b(oprot);
            oprot.H();
            oprot.a.c();
            return false;
        }
    }
}
