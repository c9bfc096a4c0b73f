package com.dalberio.doctor.ui.login.presenter;

import com.dalberio.doctor.ui.base.BasePresenter;

/**
 * Has no members and adds nothing to BasePresenter beyond an Object view type.
 */
public class PlaceholderLoginPresenter extends BasePresenter<Object> {
}
