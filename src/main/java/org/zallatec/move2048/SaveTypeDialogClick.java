package org.zallatec.move2048;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import org.zallatec.json.model.JsonModel;

/** Loads the save slot that the radio group has selected, or closes the dialog on cancel. */
final class SaveTypeDialogClick implements View.OnClickListener {
    final HomeView homeView;
    final AlertDialog dialog;
    final RadioButton maxRadio;
    final RadioButton autoRadio;

    /**
     * maxButton is the max option and autoButton the auto option. Argument order matters.
     */
    SaveTypeDialogClick(HomeView view, AlertDialog alertDialog, RadioButton maxButton, RadioButton autoButton) {
        homeView = view;
        dialog = alertDialog;
        maxRadio = maxButton;
        autoRadio = autoButton;
    }

    @Override
    public void onClick(View view) {
        // Any button other than OK, including cancel, closes the dialog without loading.
        if (view.getId() != R.id.dlg_btn_ok) {
            dialog.dismiss();
            return;
        }
        // Main is the default when neither is checked. Max wins if both are checked.
        JsonModel.SaveGameType saveType = JsonModel.SaveGameType.main;
        if (maxRadio.isChecked()) {
            saveType = JsonModel.SaveGameType.max;
        } else if (autoRadio.isChecked()) {
            saveType = JsonModel.SaveGameType.auto;
        }
        homeView.loadSavedGame(saveType);
        dialog.dismiss();
    }
}
