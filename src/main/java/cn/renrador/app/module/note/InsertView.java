/*
 * Image button that opens a single InsertDialog, created along with the view and reused.
 * setInsertCallbcak forwards the callback to that dialog.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class InsertView extends AppCompatImageView implements View.OnClickListener {

    private InsertDialog insertDialog;

    public InsertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        insertDialog = InsertDialog.newInstance();
        setOnClickListener(this);
    }

    public void setInsertCallbcak(InsertCallback callbcak) {
        insertDialog.setCallback(callbcak);
    }

    @Override
    public void onClick(View v) {
        AppCompatActivity activity = AppCompatProvider.getAppCompatActivity(v);
        if (activity != null) {
            // Runs queued fragment transactions first. That way isAdded also counts a show() from
            // an earlier click that has not run yet, and the same dialog is not added twice.
            activity.getSupportFragmentManager().executePendingTransactions();
            if (!insertDialog.isAdded()) {
                insertDialog.show(activity.getSupportFragmentManager(), InsertDialog.class.getName());
            }
        }
    }

    public interface InsertCallback {
        void onInsertPhoto();

        void onPageInsert();

        void onTakePhoto();

        void onImportPDF();

        void onImportPPT();

        void onImportWord();


    }
}
