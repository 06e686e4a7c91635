/*
 * A toolbar layout whose background opacity follows a fraction supplied by the caller, usually
 * while scrolling. Its title fades in through a TextSwitcher once that fraction passes 0.85.
 * ButterKnife binds the child views and tap handlers in onFinishInflate, so the setters and
 * getters work only after inflation. The base colour and the last opacity are stored separately
 * and combined each time either one changes. Taps on the back, right and home buttons go to
 * optional listeners, which are ignored while unset.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartButton;

public class ProfileBackgroundFadingToolbar extends RelativeLayout {

  @BindView(R.id.profile_background_fading_tool_bar_root) View root;
  @BindView(R.id.profile_background_fading_tool_bar_title) FontTextView tvTitle;
  @BindView(R.id.profile_background_fading_tool_bar_back) ImageView btnBack;
  @BindView(R.id.profile_background_fading_tool_bar_menu) ImageView btnRight;
  @BindView(R.id.profile_background_fading_tool_bar_home) ImageView btnHome;
  @BindView(R.id.profile_background_fading_tool_bar_toolbar) Toolbar mToolbar;

  @BindView(R.id.profile_background_fading_tool_bar_title_switcher) TextSwitcher switcherTitle;
  @BindView(R.id.profile_background_fading_tool_bar_cart)
  RelativeLayout mCartView;
  @BindView(R.id.btn_shopping_cart)
  ShoppingCartButton mShoppingCartButton;
  private OnClickListener btnBackClickListener;

  /**
   * Title from setTitle, copied into the switcher whenever the title is shown; it stays null until
   * setTitle is called.
   */
  private String txtTitle;
  /**
   * Tracks whether the switcher currently shows txtTitle, so switchTitle can skip calls that would
   * not change anything.
   */
  private boolean titleIsShow = false;
  /**
   * Default base colour; only its RGB is used when an opacity is applied, but the alpha > 1 branch
   * sets it unchanged, including its zero alpha.
   */
  private int mToolbarBackgroundColor = Color.argb(0, 0xff, 0xb0, 0);
  /**
   * Last opacity accepted by setBackgroundColorTransparent. Starting at 1.0 makes
   * applyToolbarBackgroundColor paint an opaque colour before any fade happens.
   */
  private float curToolBarAlpha = 1.0f;
  private OnClickListener btnRightClickListener;
  private OnClickListener onHomeClickListener;

  public ProfileBackgroundFadingToolbar(Context context) {
    super(context);
  }

  public ProfileBackgroundFadingToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProfileBackgroundFadingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binds the fields and @OnClick methods after the children exist; before this every bound
    // field is null.
    ButterKnife.bind(this, this);
  }

  public void setBtnBackListener(OnClickListener btnBackClickListener) {
    this.btnBackClickListener = btnBackClickListener;
  }

  public void setBtnBackColorFilter(int colorFilter) {
    btnBack.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
  }

  public void setBtnRightListener(OnClickListener btnRightClickListener) {
    this.btnRightClickListener = btnRightClickListener;
  }

  public void setOnHomeClickListener(OnClickListener onHomeClickListener) {
    this.onHomeClickListener = onHomeClickListener;
  }

  public void applyToolbarBackgroundColor(int backgroundColor) {
    this.mToolbarBackgroundColor = backgroundColor;

    // Reuses the stored opacity, so changing colour partway through a fade keeps the current
    // transparency.
    root.setBackgroundColor(generateRealToolBarColor(backgroundColor, curToolBarAlpha));
  }

  /**
   * For alpha above 1.0 the stored colour is set as it is, and neither curToolBarAlpha nor the
   * title changes. For example, 0.9 shows the title and gives alpha 229; 0.5 clears the title and
   * gives alpha 127.
   */
  public void setBackgroundColorTransparent(float alpha) {
    if (alpha > 1.0f) {
      root.setBackgroundColor(mToolbarBackgroundColor);
      return;
    } else if (alpha > 0.85f) {
      switchTitle(true);
    } else {
      switchTitle(false);
    }

    curToolBarAlpha = alpha;

    root.setBackgroundColor(generateRealToolBarColor(mToolbarBackgroundColor, alpha));
  }

  private int generateRealToolBarColor(int backgroundColor, float alpha) {
    // The cast truncates: 0.5 × 255 = 127.5 becomes 127, and 1.0 becomes 255.
    int aVal = (int) (alpha * 255);
    return Color.argb(aVal, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
  }

  public void switchTitle(boolean enabled) {
    // Leaving early stops the fade animations from replaying on every call with the same state.
    if (titleIsShow == enabled) {
      return;
    }

    titleIsShow = enabled;

    if (enabled) {
      // Animations are set only when showing. Hiding reuses the ones set by the last show, because
      // titleIsShow starts false and a first hide returns early.
      switcherTitle.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
      switcherTitle.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
      switcherTitle.setText(txtTitle);
    } else {
      switcherTitle.setText("");
    }
  }

  public TextSwitcher getSwitcherTitle() {
    return switcherTitle;
  }

  public void setCartViewVisible(int visibility) {
    mCartView.setVisibility(visibility);
  }

  public void setTitle(String title) {
    txtTitle = title;
    tvTitle.setText(txtTitle);
    // Resetting the flag lets switchTitle(true) get past its guard, so new text appears even when
    // a title is already shown.
    titleIsShow = false;
    switchTitle(true);
  }

  public void setTitleColor(int color) {
    tvTitle.setTextColor(color);
  }

  @OnClick(R.id.profile_background_fading_tool_bar_back)
  public void btnBackClicked() {
    if (btnBackClickListener != null) {
      // Passes btnBack as the clicked view; the tap does nothing while no listener is set.
      btnBackClickListener.onClick(btnBack);
    }
  }

  @OnClick(R.id.profile_background_fading_tool_bar_menu)
  public void btnRightClicked() {
    if (btnRightClickListener != null) {
      // Passes btnRight as the clicked view, and does nothing while btnRightClickListener is null.
      btnRightClickListener.onClick(btnRight);
    }
  }
  @OnClick(R.id.profile_background_fading_tool_bar_home)
  public void onHomeClicked() {
    if (onHomeClickListener != null) {
      // Passes btnHome as the clicked view, and does nothing while onHomeClickListener is null.
      onHomeClickListener.onClick(btnHome);
    }
  }

  public void setImageHomeButton(Drawable icon) {
    btnHome.setImageDrawable(icon);
  }

  public void setImageRightButton(Drawable icon) {
    btnRight.setImageDrawable(icon);
  }

  public void setImageRightColorFilter(int colorFilter) {
    btnRight.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
  }

  public void setImageRightVisible() {
    btnRight.setVisibility(View.VISIBLE);
  }

  public ImageView getBtnRight() {
    return btnRight;
  }

  public void hideShoppingCartButton() {
    mShoppingCartButton.setVisibility(View.GONE);
  }

  public void hideHomeButton() {
    btnHome.setVisibility(View.GONE);
  }

  public ShoppingCartButton getShoppingCartButton() {
    return mShoppingCartButton;
  }
}
