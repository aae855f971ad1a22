package quateren.opencart.doduae;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zendesk.answerbot.AnswerBotEngine;
import zendesk.chat.ChatEngine;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.SupportEngine;
import zendesk.messaging.MessagingActivity;

/**
 * The chat screen the older screens open (BaseActivity.chatHead, the return screens). It opens the
 * store's messaging chat with an anonymous identity, as the contact sheet does, and closes itself.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity.Builder().withNameIdentifier("").withEmailIdentifier("").build());
        MessagingActivity.builder()
                .withBotLabelStringRes(R.string.my_bot_name)
                .withBotAvatarDrawable(R.drawable.zui_ic_default_avatar_16)
                .withEngines(AnswerBotEngine.engine(), ChatEngine.engine(), SupportEngine.engine())
                .show(this);
        finish();
    }
}
