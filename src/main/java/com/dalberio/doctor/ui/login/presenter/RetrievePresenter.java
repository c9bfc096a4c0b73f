package com.dalberio.doctor.ui.login.presenter;

import com.dalberio.doctor.ui.base.BasePresenter;

/**
 * The retrieve screen's presenter. Has no members and adds nothing to BasePresenter beyond an Object view type.
 */
public class RetrievePresenter extends BasePresenter<Object> {
}
