/*
 * Shows a full-screen dialog with no title bar, holding an icon and a title, then dismisses itself
 * after a set number of milliseconds and notifies an optional listener. Callers configure it
 * through a newInstance factory or the setters, then call showDialog. onCreateDialog builds the
 * window, onCreateView inflates the layout, and initView fills it and starts the countdown. Icon,
 * titles and show time are saved to and restored from the state Bundle.
 */
package com.renrato.gosell.ui.general.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class NoticeToastDialogFragment extends DialogFragment
{
	public static final String TAG = "NoticeToastDialogFragment";

	@BindView(R.id.fragment_general_center_notice_toast_dialog_iv_icon)
	ImageView ivIcon;

	@BindView(R.id.fragment_general_center_notice_toast_dialog_tv_title)
	FontTextView tvTitle;

	private Dialog mDialog;

	/**
	 * Drawable resource id; 0 means unset, and the layout's own image stays.
	 */
	private int icon = 0;
	private int title = 0;
	/**
	 * Literal title; when non-empty it overrides the resource title.
	 */
	private String sTitle = "";
	/**
	 * Milliseconds the dialog stays visible before closing itself.
	 */
	private long showTime = 1000;

	private NoticeToastDialogFragmentListener listener;

	private CountDownTimer timer;

	//<editor-fold desc="[ Getters & Setters ]">
	public int getIcon()
	{
		return icon;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
	}

	public int getTitle()
	{
		return title;
	}

	public void setTitle(int title)
	{
		this.title = title;
	}

	/**
	 * Returns the literal title stored by setTitleString(String).
	 */
	public String setTitleString()
	{
		return sTitle;
	}

	public void setTitleString(String title)
	{
		this.sTitle = title;
	}

	public long getShowTime()
	{
		return showTime;
	}

	public void setShowTime(long showTime)
	{
		this.showTime = showTime;
	}

	public NoticeToastDialogFragmentListener getListener()
	{
		return listener;
	}

	public void setListener(NoticeToastDialogFragmentListener listener)
	{
		this.listener = listener;
	}
	//</editor-fold>

	public static NoticeToastDialogFragment newInstance()
	{
		return new NoticeToastDialogFragment();
	}

	/**
	 * Values go into fields, not an arguments Bundle; onSaveInstanceState carries them across
	 * recreation.
	 */
	public static NoticeToastDialogFragment newInstance(int icon, int title)
	{
		NoticeToastDialogFragment dialog = new NoticeToastDialogFragment();
		dialog.setIcon(icon);
		dialog.setTitle(title);
		return dialog;
	}

	public static NoticeToastDialogFragment newInstance(int icon, String sTitle)
	{
		NoticeToastDialogFragment dialog = new NoticeToastDialogFragment();
		dialog.setIcon(icon);
		dialog.setTitleString(sTitle);
		return dialog;
	}

	public NoticeToastDialogFragment showDialog(FragmentManager fragmentManager)
	{
		// Shows under the fixed TAG and returns this so calls can be chained.
		show(fragmentManager, TAG);
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null)
		{
			// Each read falls back to the current value, so a missing key keeps its default; keys
			// must match those in onSaveInstanceState.
			icon = savedInstanceState.getInt("icon", icon);
			title = savedInstanceState.getInt("title", title);
			sTitle = savedInstanceState.getString("sTitle", sTitle);
			showTime = savedInstanceState.getLong("showTime", showTime);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("icon", icon);
		outState.putInt("title", title);
		outState.putString("sTitle", sTitle);
		outState.putLong("showTime", showTime);
	}

	@Override
	public void onDestroyView()
	{
		// Cancelling here stops onFinish from dismissing the dialog or calling the listener after
		// the view is gone.
		if(timer != null)
		{
			timer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_general_center_notice_toast_dialog, container, false);
		ButterKnife.bind(this, view);

		initView();

		return view;
	}

	public void initView()
	{
		if(icon != 0)
		{
			ivIcon.setImageResource(icon);
		}

		if(title != 0)
		{
			tvTitle.setText(title);
		}

		// Applied after the resource title, so a non-empty string wins: with both set, sTitle is
		// what shows.
		if(sTitle != null && !"".equals(sTitle))
		{
			tvTitle.setText(sTitle);
		}

		// Closes the dialog once the show time has elapsed
		timer = new CountDownTimer(showTime, showTime)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				// mDialog is assigned in onCreateDialog, which DialogFragment runs before
				// onCreateView, so it is set when the timer fires.
				mDialog.dismiss();

				if(listener != null)
				{
					listener.onNoticeToastDialogClose();
				}
			}
		}.start();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Placeholder content; DialogFragment later sets the view from onCreateView as the
		// dialog's content.
		RelativeLayout root = new RelativeLayout(getActivity());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mDialog = new Dialog(getActivity(), R.style.DialogTransparentTheme);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.BeecowNoticeFadedDialogTheme;
		// Must be requested before setContentView, or the platform throws.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(root);
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return mDialog;
	}

	/**
	 * Called only when the timer finishes; not called if the view is destroyed first.
	 */
	public interface NoticeToastDialogFragmentListener
	{
		void onNoticeToastDialogClose();
	}
}
