/*
 * Abstract Fragment base that carries a WizardListener handed in from outside; subclasses read it
 * through the public field or the getter, and it is null until set.
 */
package com.galdenix.bee.mobilepos.custom.app;

import androidx.fragment.app.Fragment;

import com.galdenix.bee.mobilepos.activity.listeners.WizardListener;

public abstract class WzrdFragment extends Fragment{
    public WizardListener wizardListener;

    public void setWizardListener(WizardListener wizardListener){
        this.wizardListener = wizardListener;
    }

    public WizardListener getWizardListener(){
        return this.wizardListener;
    }
}
