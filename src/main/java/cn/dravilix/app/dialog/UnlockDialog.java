package cn.dravilix.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.image.glide.ImgLoader;
import cn.dravilix.app.model.ConfigBean;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.StatHelper;

import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;

/**
 * 解锁应用对话框
 */

public class UnlockDialog extends AbsDialogFragment {
    TextView confirm;
    TextView watchVideos;
    Animation animation;
    Animation animation1;

    LinearLayout mDialogView;
    RelativeLayout mDialogViewOne;

    ImageView watchVideoBg;

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDialogView = (LinearLayout) findViewById(R.id.dialog_view);
        mDialogViewOne = (RelativeLayout) findViewById(R.id.dialog_view_1);
        watchVideoBg = (ImageView) findViewById(R.id.watch_video_bg);
        MMKV.defaultMMKV().encode("appUnlockImg", "");
        MainHttpUtil.getConfig(new HttpCallback<ConfigBean>() {
            @Override
            public void onSuccess(Response<ConfigBean> resp) {
                ConfigBean bean = resp.body();
                MMKV.defaultMMKV().encode("videoTab", bean.list.mm_video_tab);//视频tab开关
                MMKV.defaultMMKV().encode("imageTab", bean.list.mm_image_tab);//图片tab开关
                MMKV.defaultMMKV().encode("appUnlockImg", bean.list.app_unlock_img_s);
                if (VideoApplication.CHANNEL.equals("渠道12") || VideoApplication.CHANNEL.equals("渠道17") || VideoApplication.CHANNEL.equals("渠道18")) {
                    watchVideoBg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.watch_video_bg));
                    mDialogView.setVisibility(View.GONE);
                    mDialogViewOne.setVisibility(View.VISIBLE);
                    StatHelper.appUnlockPrompt();
                } else {
                    if (!TextUtils.isEmpty(bean.list.app_unlock_img_s)) {
                        String url = "http://static.example/" + MMKV.defaultMMKV().decodeString("appUnlockImg");
                        ImgLoader.display(getActivity(), url, watchVideoBg);
                        mDialogView.setVisibility(View.GONE);
                        mDialogViewOne.setVisibility(View.VISIBLE);
                        StatHelper.appLureUnlockPrompt();
                    } else {
                        mDialogView.setVisibility(View.VISIBLE);
                        mDialogViewOne.setVisibility(View.GONE);
                        StatHelper.appUnlockPrompt();
                    }
                }

            }
        });

        confirm = (TextView) findViewById(R.id.confirm);
        watchVideos = (TextView) findViewById(R.id.watch_videos);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim);
        animation1 = AnimationUtils.loadAnimation(mContext, R.anim.red_packet_anim_1);
        if(MMKV.defaultMMKV().decodeInt("AdvVideoNUm",0)==0){
            //免费私密观看
            watchVideos.setText("本应用为免费私密视频应用，近期遭到恶意攻击，需要检测您是否为机器人");
            confirm.setText("看视频解锁应用");
        }else if(MMKV.defaultMMKV().decodeInt("AdvVideoNUm",0)==1){
            watchVideos.setText("本应用为免费私密视频应用，近期遭到恶意攻击，需要检测您是否为机器人,还需观看一次视频解锁应用");
            confirm.setText("看一次视频解锁应用");
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatHelper.appUnlockClick();
                Intent intent = new Intent(getActivity(), RewardActivity.class);
                intent.putExtra("ToastString", "点击下载 试玩1分钟解锁应用");
                intent.putExtra("Download", 9);
                startActivity(intent);
            }
        });
        findViewById(R.id.confirm_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoApplication.CHANNEL.equals("渠道12") || VideoApplication.CHANNEL.equals("渠道17") || VideoApplication.CHANNEL.equals("渠道18")){
                    StatHelper.appUnlockPrompt();
                }else {
                    StatHelper.appLureUnlockClick();
                }
                Intent intent = new Intent(getActivity(), RewardActivity.class);
                intent.putExtra("ToastString", "点击下载 试玩1分钟解锁应用");
                intent.putExtra("Download", 9);
                startActivity(intent);
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    keyEvent.getAction();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

}
