package app.home;

import base.BasePresenter;

import ru.ixdavia.lidertrans.data.enums.MessageType;

/**
 * Extends BasePresenter with ConfirmView as its type argument, adding loading and message display.
 */
public interface MessageView extends BasePresenter<ConfirmView> {
    void showLoading();
    void hideLoading();
    void showMessage( MessageType type);
    void dismiss();
}
