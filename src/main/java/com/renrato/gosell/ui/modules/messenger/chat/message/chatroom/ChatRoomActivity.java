package com.renrato.gosell.ui.modules.messenger.chat.message.chatroom;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;

/**
 * The chat with one partner (a store, from product detail or the cart), opened with the extras
 * me_user_id, me_user_type, friend_user_id, friend_user_type, friend_name and friend_avatar. It
 * shows the partner's name and picture over the conversation; the chat rooms live in a Firebase
 * database this build does not reach, so the conversation shows that it has no messages.
 */
public class ChatRoomActivity extends BaseActivity {

    public static final String FRIEND_NAME = "friend_name";
    public static final String FRIEND_AVATAR = "friend_avatar";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.activity_chat_room_toolbar);
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());

        TextView name = findViewById(R.id.activity_chat_room_tv_friend_name);
        name.setText(getIntent().getStringExtra(FRIEND_NAME));

        ImageView avatar = findViewById(R.id.activity_chat_room_iv_friend_avatar);
        String avatarUrl = getIntent().getStringExtra(FRIEND_AVATAR);
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).into(avatar);
        }
    }
}
