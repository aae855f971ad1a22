/*
 * Opens the Zendesk messaging screen when the view is tapped. It first sets an anonymous identity
 * on the Zendesk singleton, then shows the bot, chat and support engines together.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import quateren.opencart.doduae.R;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatEngine;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.Engine;
import zendesk.messaging.MessagingActivity;
import zendesk.support.SupportEngine;

public final class ChatClickListener implements View.OnClickListener {
    public final ConnectivityNotifier host;

    public ChatClickListener(ConnectivityNotifier host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Context context = host.context;

        Identity identity = new AnonymousIdentity.Builder()
                .withNameIdentifier("")
                .withEmailIdentifier("")
                .build();
        // The identity has to be set before the screen opens, so that the messaging session runs
        // under it.
        Zendesk.INSTANCE.setIdentity(identity);

        AnswerBotEngine answerBotEngine = AnswerBotEngine.engine();
        Engine supportEngine = SupportEngine.engine();
        ChatEngine chatEngine = ChatEngine.engine();

        // The engines are passed in the order answer bot, chat, support. The bot label and avatar
        // come from app resources.
        MessagingActivity.builder()
                .withBotLabelStringRes(R.string.my_bot_name)
                .withBotAvatarDrawable(R.drawable.zui_ic_default_avatar_16)
                .withEngines(answerBotEngine, chatEngine, supportEngine)
                .show(context);
    }
}
