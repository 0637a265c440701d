package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's log: each line goes to Android's log and, once a log file is opened with
 * {@link #start}, into a buffer that the writer thread ({@link LogWriterTask}) appends to the file
 * about once a second.
 */
public class OpenpathLogging
{
    private static final String TAG = "OpenpathSDK";
    public static OpenpathLogging instance;

    public boolean running = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    public File file;
    public Thread writerThread;
    public final LogWriterTask writerTask = new LogWriterTask(this);
    private final List<String> buffer = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Opens (or appends to) openpath.log in the app's files directory and starts the writer thread.
     */
    public static synchronized OpenpathLogging start(Context context)
    {
        if (instance == null)
        {
            instance = new OpenpathLogging();
            instance.file = new File(context.getFilesDir(), "openpath.log");
        }
        if (!instance.running)
        {
            instance.running = true;
            instance.startWriterThread();
        }
        return instance;
    }

    public static synchronized void stop()
    {
        if (instance != null)
        {
            instance.running = false;
            if (instance.writerThread != null)
                instance.writerThread.interrupt();
            instance.flush();
        }
    }

    public void startWriterThread()
    {
        writerThread = new Thread(writerTask, "openpath-log");
        writerThread.start();
    }

    public static void v(String message)
    {
        Log.v(TAG, message);
        add("V", message);
    }

    public static void d(String message)
    {
        Log.d(TAG, message);
        add("D", message);
    }

    public static void e(String message)
    {
        Log.e(TAG, message);
        add("E", message);
    }

    public static void e(String message, Throwable t)
    {
        Log.e(TAG, message, t);
        add("E", message + ": " + t);
    }

    private static void add(String level, String message)
    {
        OpenpathLogging logging = instance;
        if (logging == null || !logging.running)
            return;
        synchronized (logging.buffer)
        {
            logging.buffer.add(logging.format.format(new Date()) + " " + level + " " + message);
        }
    }

    /**
     * Appends the buffered lines to the log file; lines that fail to be written are dropped.
     */
    public void flush()
    {
        List<String> lines;
        synchronized (buffer)
        {
            if (buffer.isEmpty() || file == null)
                return;
            lines = new ArrayList<>(buffer);
            buffer.clear();
        }
        try (FileWriter writer = new FileWriter(file, true))
        {
            for (String line : lines)
                writer.write(line + "\n");
        }
        catch (IOException e)
        {
            Log.e(TAG, "unable to write log file", e);
        }
    }
}
