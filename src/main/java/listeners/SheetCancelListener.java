package listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Cancel of the disconnect sheet. */
public class SheetCancelListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public SheetCancelListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
