package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.ReviveDialog;

/** Shows a modal tip pointing the player to the skill demo. */
final class SkillTipClick implements View.OnClickListener {
    final HomeView homeView;

    SkillTipClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        // The text matches GuideTipClick exactly. Both show the same title and message.
        ReviveDialog.showMessage(homeView, "提示", "您稍后可以从玩法说明菜单中，进入基本技巧演示");
    }
}
