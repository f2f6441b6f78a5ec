package com.nd.hilauncherdev.framework.view;

/**
 * Listener of a header's back button and of a MaterialImageView's press animation: onStartBack
 * comes when the released press starts to fade, onBack once the fade has ended.
 * <p>
 * Implementers name the action after what it does (onGoBack, onClick, onFinish, onRefresh,
 * onMaterialClick, onCancel, onAnimationEnd). By default onBack hands on to each of these, so an
 * implementer overrides just the one it needs.
 */
public interface HeaderBackListener {

    default void onStartBack() {
    }

    default void onBack() {
        onGoBack();
        onClick();
        onFinish();
        onRefresh();
        onMaterialClick();
        onCancel();
        onAnimationEnd();
    }

    default void onGoBack() {
    }

    default void onClick() {
    }

    default void onFinish() {
    }

    default void onRefresh() {
    }

    default void onMaterialClick() {
    }

    default void onCancel() {
    }

    default void onAnimationEnd() {
    }
}
