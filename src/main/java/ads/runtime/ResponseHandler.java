/*
 * Forwards a load event to a PlaybackListener, depending on mode.
 */
package ads.runtime;

public final class ResponseHandler implements ListenerCallback {
   public final LoadInfo request;
   public final LoadData response;
   public final int mode;
   /**
    * All branches store request and response the same way; mode only affects call.
    */
   public ResponseHandler(LoadInfo request, LoadData response, int mode) {
      this.mode = mode;
      if (mode != 1) {
         if (mode != 2) {
            this.request = request;
            this.response = response;
         } else {
            this.request = request;
            this.response = response;
         }
      } else {
         this.request = request;
         this.response = response;
      }

   }

   @Override
   public final void call(Object listener) {
      switch(this.mode) {
         case 0: {
            PlaybackListener playbackListener = (PlaybackListener)listener;
            return;
         }
         case 1: {
            PlaybackListener playbackListener = (PlaybackListener)listener;
            return;
         }
         default: {
            LoadInfo request = this.request;
            LoadData response = this.response;
            ((PlaybackListener)listener).onLoadEvent(request, response);
            return;
         }
      }
   }
}
