/*
 * Flushes the logger once a second on its own thread until logging.running turns false.
 */
package com.norvevik.mobileaccesscore;

public class LogWriterTask implements Runnable
{
    public final OpenpathLogging logging;

    public LogWriterTask(OpenpathLogging logging)
    {
        this.logging = logging;
    }

    @Override
    public void run()
    {
        OpenpathLogging.v("log file thread started");
        while (this.logging.running)
        {
            if (Thread.interrupted())
                break;

            try
            {
                Thread.sleep(1000);
                this.logging.flush();
            }
            catch (InterruptedException e)
            {
                // An interrupt while still running logs the error and asks the logger's handler to
                // start a writer thread; an interrupt during shutdown just lets the loop end.
                if (this.logging.running)
                {
                    OpenpathLogging.e("log file thread interrupted", e);
                    this.logging.handler.post(this.logging::startWriterThread);
                }
            }
        }
        OpenpathLogging.v("log file thread stopped");
    }
}
