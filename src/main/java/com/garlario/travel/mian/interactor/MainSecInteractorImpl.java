/*
 * Implements the MainSecContract interactor interface with an empty class body; MainSecPresenter
 * creates one.
 */
package com.garlario.travel.mian.interactor;

import com.garlario.travel.mian.contract.MainSecContract;

public class MainSecInteractorImpl implements MainSecContract.MainSecInteractorInter {
}
