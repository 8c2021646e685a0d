/*
 * Base for JavaFX background tasks. When the task succeeds, fails or is cancelled, its hook runs
 * the standard handling first and then requests cancellation with interruption.
 */
package com.galraren.dynamic.card.ui.uitool;

import javafx.concurrent.Task;

public abstract class UITask<V> extends Task<V>
{
    @Override
    protected void succeeded()
    {
        super.succeeded();
        this.cancel();
        this.cancel(true);
    }

    @Override
    protected void cancelled()
    {
        super.cancelled();
        this.cancel(true);
    }

    @Override
    protected void failed()
    {
        super.failed();
        this.cancel(true);
    }
}
