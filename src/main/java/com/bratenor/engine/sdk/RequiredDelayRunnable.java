package com.bratenor.engine.sdk;

import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

/**
 * class that implements WeFiRunnable as an abstract
 * 
 * it implements onRun, where it notifies the actions map before 
 * activating the affected action, and then activates 
 * the actual runnable by calling its innerRun function 
 * 
 */
public abstract class RequiredDelayRunnable extends WeFiRunnable {
    private RequiredDelayActionsMap m_timedActions;
    private RequiredDelayActions m_affectedAction;
    
    public RequiredDelayRunnable(RequiredDelayActionsMap actionsList,
            RequiredDelayActions affectedAction) {
        super(PoolExecutor.SDK_TASKS,"RequiredDelayRunnable");
        m_timedActions = actionsList;
        m_affectedAction = affectedAction;
    }

    @Override
    public void onRun() {
        
        // check if needed to sleep for current action
        m_timedActions.beforeActivating(m_affectedAction);

        // call inner run
        innerRun();
        return;
    }
    
    public abstract void innerRun();
}
