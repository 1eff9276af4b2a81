package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.ReviveDialog;

/** Tells the player the skill demo can be opened later from the how-to-play menu. */
final class GuideTipClick implements View.OnClickListener {
    final HomeView homeView;

    GuideTipClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        // Same message as SkillTipClick. Keep the two in step if the wording changes.
        ReviveDialog.showMessage(homeView, "提示", "您稍后可以从玩法说明菜单中，进入基本技巧演示");
    }
}
