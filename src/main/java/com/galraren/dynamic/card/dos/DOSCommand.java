/*
 * Runs commands through the Windows shell with cmd /c and reads standard output as UTF-8 text,
 * keeping at most maxLine lines, or returns only the exit code. The static overload also starts a
 * Timer that destroys the process once a millisecond timeout has passed. The other static methods
 * test connectivity in three ways: the exit status of a ping command, opening a URL stream, or
 * InetAddress reachability.
 */
package com.galraren.dynamic.card.dos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Dos指令执行
 */
public class DOSCommand {
    private static Logger logger = Logger.getLogger(DOSCommand.class);
    private final static String UTF_8 = "UTF-8";

    /**
     * 执行DOS指令
     *
     * @param command
     * @param maxLine
     * @return
     * @throws IOException
     * @throws InterruptedException
     */
    public String executeDosCommand(String command, int maxLine) throws IOException, InterruptedException {
        Runtime rt = Runtime.getRuntime();
        // The command string is appended after cmd /c, so the shell parses it.
        Process pr = rt.exec("cmd /c " + command);
        BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream(), UTF_8));
        String line = null;
        StringBuffer sBuffer = new StringBuffer();
        int count = 0;
        // Standard error is never read; only standard output lines are collected, each followed by
        // "\n".
        while ((line = input.readLine()) != null) {
            count++;
            sBuffer.append(line + "\n");
            // Once maxLine lines are kept, the rest of the output is read and thrown away so the
            // process can finish writing before waitFor. For example, maxLine 2 with five output
            // lines returns "a\nb\n". With maxLine 0 or less, the first line is still kept,
            // because count is 1 when it is checked.
            if (count >= maxLine) {
                while (input.readLine() != null) {
                }
                break;
            }
        }
        input.close();
        // Blocks until the process exits. The exit value is only logged, and only when no output
        // line was read.
        int exitVal = pr.waitFor();
        if (count == 0) {
            logger.info("Failed to get result ,the code for result : [" + exitVal + "]");
        }
        if (pr != null) {
            pr.destroy();
        }
        // Returns an empty string when the command printed nothing.
        return String.valueOf(sBuffer);
    }

    /**
     * 执行DOS指令(方法体内会忽略输出内容)
     *
     * @param command
     * @param maxLine
     * @return
     * @throws IOException
     * @throws InterruptedException
     */
    public Integer getStatus(String command, int maxLine) throws IOException, InterruptedException {
        Runtime rt = Runtime.getRuntime();
        Process pr = rt.exec("cmd /c " + command);
        // The output is not read; the method only waits for the process to exit and returns its
        // exit value.
        int exitVal = pr.waitFor();
        if (pr != null) {
            pr.destroy();
        }
        return exitVal;
    }

    /**
     * 判断是否连接公网 0为连接,不是0均为有问题
     *
     * @return
     */
    public static boolean isConnectWeb() {
        DOSCommand dosCommand = new DOSCommand();
        try {
            // A ping exit status of 0 counts as connected. Any other status, or an exception,
            // which prints its stack trace, gives false.
            if (dosCommand.getStatus("ping www.status-host.example", 10) == 0) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;

    }

    public static boolean isWeb() {
        URL url = null;
        try {
            // 选择访问的地址
            // 系统属性 web.check 可指向其他地址（如本机的替身），默认为下面的地址
            url = new URL(System.getProperty("web.check", "http://www.status-host.example/"));
            // Opening the stream is the whole test. Any IOException, including a
            // MalformedURLException from a bad web.check value, gives false.
            InputStream in = url.openStream();
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }

    }

    public static String executeDosCommand(String command, int maxLine, int timeout) throws IOException, InterruptedException{
        Runtime rt = Runtime.getRuntime();
        Process pr = rt.exec("cmd /c " + command);
        logger.info(command);
        BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream(), UTF_8));
        String line = null;
        StringBuffer sBuffer = new StringBuffer();
        int count = 0;
        // The timer starts after the process is launched. If it destroys the process, readLine
        // reaches end of stream and the loop below ends.
        Timer timer = closeForTimeOut2(pr, timeout);
        while ((line = input.readLine()) != null) {
            count++;
            sBuffer.append(line + "\n");
            if (count >= maxLine) {
                while (input.readLine() != null) {
                }
                break;
            }
        }
        input.close();
        int exitVal = 0;
        try {
            // If waiting fails, the error message is logged and exitVal stays 0.
            exitVal = pr.waitFor();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (count == 0) {
            logger.info("Failed to get result ,the code for result : [" + exitVal + "]");
        }
        if (pr != null) {
            pr.destroy();
        }
        // Cancelling stops the timer thread's checks when the command finished before the timeout.
        timer.cancel();
        System.out.println(sBuffer);
        return String.valueOf(sBuffer);
    }

    /**
     * 超时自动关闭时间
     *
     * @param pr
     * @param timeOut
     * @return
     */
    private static Timer closeForTimeOut2(Process pr, int timeOut) {
        Long startTime = System.currentTimeMillis();
        Timer timer = new Timer();
        // The task first runs at once and then every 1000 ms, and kills the process once the
        // elapsed time exceeds timeOut. A timeout of 2500 ms is therefore acted on at the 3000 ms
        // check.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Long current = System.currentTimeMillis() - startTime;
                if (current > timeOut) {
                    timer.cancel();
                    if (pr != null) {
                        pr.destroy();
                    }
                }
            }
        }, 0, 1000);
        return timer;

    }


    /**
     * 验证ip是否在线,默认返回为false
     *
     * @param ip
     * @param timerOuter
     * @return
     */
    public static boolean isPing(String ip, Number timerOuter) {
        boolean status = false;
        if (ip != null) {
            try {
                // timerOuter is taken as milliseconds. A null ip, a null timerOuter or an unknown
                // host all end with status false.
                status = InetAddress.getByName(ip).isReachable(timerOuter.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

}
