/*
 * Static helpers for Android screens. Two formatters turn a Date into a shorter Chinese-locale
 * label the closer it is to now. The croutonError and croutonYResponse methods show RetrofitError,
 * YError and YResponse outcomes as styled Crouton banners. The subscribe overloads move YResponse
 * streams onto the main thread, optionally running a Preprocessor on successful data first. The
 * rest pad, parse and trim "HH:mm" style strings and read numbers from TextViews, falling back to
 * zero. No state is shared; the Throwable croutonError hands a RetrofitError on to the
 * RetrofitError overload.
 */
package com.galtaria.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.galtaria.common.data.api.YError;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.rx.Preprocessor;
import com.galtaria.common.data.rx.YObserver;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 工具类
 */
public class CommonUtil {
    /**
     * 根据Date返回美化过的时间
     *
     * @param date Date
     * @return String
     */
    public static String getDateStr(Date date) {
        // newC holds the current moment and oldC the given date, both in the default time zone and
        // locale, so every comparison below is between calendar fields of the same calendar.
        Calendar newC = Calendar.getInstance();
        Calendar oldC = Calendar.getInstance();
        oldC.setTime(date);

        DateFormat df;
        if (oldC.get(Calendar.YEAR) == newC.get(Calendar.YEAR)) {
            // The day branches need the same week of the year and fewer than seven days between
            // the two, so an earlier day in another week, or an early-January day in the week that
            // ends the year, falls through to the month-day form.
            if (oldC.get(Calendar.WEEK_OF_YEAR) == newC.get(Calendar.WEEK_OF_YEAR)
                    && newC.get(Calendar.DAY_OF_YEAR) - oldC.get(Calendar.DAY_OF_YEAR) < 7) {
                if (oldC.get(Calendar.DAY_OF_YEAR) == newC.get(Calendar.DAY_OF_YEAR)) {
                    // Same day: the AM/PM marker plus a 24-hour clock time, with a space between
                    // them.
                    df = new SimpleDateFormat("a HH:mm", Locale.SIMPLIFIED_CHINESE);
                } else if (oldC.get(Calendar.DAY_OF_YEAR) == newC.get(Calendar.DAY_OF_YEAR) - 1) {
                    // Yesterday shows only the fixed prefix and the AM/PM marker, with no clock
                    // time.
                    df = new SimpleDateFormat("昨天 a", Locale.SIMPLIFIED_CHINESE);
                } else {
                    // Any other day that passes the week test gets the short weekday name plus
                    // AM/PM. A later day in the current week also lands here, since the
                    // day-of-year difference is then negative and still below 7.
                    df = new SimpleDateFormat("EEE a", Locale.SIMPLIFIED_CHINESE);
                }
            } else {
                df = new SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE);
            }
        } else {
            // Any date in another year, past or future, shows the full year, month and day.
            df = new SimpleDateFormat("yyyy年M月d日", Locale.SIMPLIFIED_CHINESE);
        }
        return df.format(date);
    }

    /**
     * 专门为timeline服务
     * 根据Date返回美化过的时间
     *
     * @param date Date
     * @return String
     */
    public static String getDateStrForTimeline(Date date) {
        // Chooses patterns exactly as getDateStr does; the only difference is the same-day
        // pattern, which has no space between the AM/PM marker and the time.
        Calendar newC = Calendar.getInstance();
        Calendar oldC = Calendar.getInstance();
        oldC.setTime(date);

        DateFormat df;
        if (oldC.get(Calendar.YEAR) == newC.get(Calendar.YEAR)) {
            if (oldC.get(Calendar.WEEK_OF_YEAR) == newC.get(Calendar.WEEK_OF_YEAR)
                    && newC.get(Calendar.DAY_OF_YEAR) - oldC.get(Calendar.DAY_OF_YEAR) < 7) {
                if (oldC.get(Calendar.DAY_OF_YEAR) == newC.get(Calendar.DAY_OF_YEAR)) {
                    df = new SimpleDateFormat("aHH:mm", Locale.SIMPLIFIED_CHINESE);
                } else if (oldC.get(Calendar.DAY_OF_YEAR) == newC.get(Calendar.DAY_OF_YEAR) - 1) {
                    df = new SimpleDateFormat("昨天 a", Locale.SIMPLIFIED_CHINESE);
                } else {
                    df = new SimpleDateFormat("EEE a", Locale.SIMPLIFIED_CHINESE);
                }
            } else {
                df = new SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE);
            }
        } else {
            df = new SimpleDateFormat("yyyy年M月d日", Locale.SIMPLIFIED_CHINESE);
        }
        return df.format(date);
    }

    /**
     * 解析RetrofitError报错的信息
     *
     * @param activity     Activity
     * @param retrofitError RetrofitError
     */
    public static void croutonError(Activity activity, RetrofitError retrofitError) {
        // A non-null response means the server answered. With no cause it is shown as a server
        // error; with a cause, the body could not be converted and the format-conversion message
        // is shown.
        Response resp = retrofitError.getResponse();
        if (resp != null) {
            Throwable t = retrofitError.getCause();
            if (t == null) {
                Crouton.makeText(activity, "服务器错误", Style.ALERT).show();
            } else {
                Crouton.makeText(activity, "格式转换错误", Style.ALERT).show();
                retrofitError.printStackTrace();
            }
        } else if (retrofitError.isNetworkError()) {
            Crouton.makeText(activity, "网络错误", Style.ALERT).show();
            retrofitError.printStackTrace();
        } else {
            Crouton.makeText(activity, "未知错误", Style.ALERT).show();
            retrofitError.printStackTrace();
        }
    }

    /**
     * 解析错误信息
     *
     * @param activity     Activity
     * @param throwable    Throwable
     */
    public static void croutonError(Activity activity, Throwable throwable) {
        // Only RetrofitError and YError produce a banner. Any other Throwable, and null, is
        // ignored without any output.
        if (throwable instanceof RetrofitError) {
            croutonError(activity, (RetrofitError) throwable);
        } else if (throwable instanceof YError) {
            YError e = (YError) throwable;

            Crouton.makeText(activity, e.getMsg(), Style.INFO).show();
        }
    }

    /**
     * 对YResponse进行解析，弹出Crouton
     */
    public static void croutonYResponse(Activity activity, YResponse yResponse) {
        // A true result is shown in CONFIRM style and a false one in INFO style, both with the
        // server's msg text.
        if (yResponse.result) {
            Crouton.makeText(activity, yResponse.msg, Style.CONFIRM).show();
        } else {
            Crouton.makeText(activity, yResponse.msg, Style.INFO).show();
        }
    }

    /**
     * 处理result为false的情况
     */
    public static void croutonYResponseFalse(Activity activity, YResponse yResponse) {
        // A true result shows nothing, so callers can use this to surface only failures.
        if (!yResponse.result) {
            Crouton.makeText(activity, yResponse.msg, Style.INFO).show();
        }
    }

    /**
     * 对YResponse的observable进行包装
     *
     * @param observable Observable<YResponse<T>>
     * @param observer   YObserver<T>
     */
    public static <T> Subscription subscribe(Observable<YResponse<T>> observable,
                                             YObserver<T> observer) {
        // Only the delivery side is moved to the main thread, so the observer's callbacks can
        // touch views. Where the upstream work runs is left to the observable itself.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 有已封装好的observe，不需要自己写，同时有预处理
     *
     * @param observable   Observable<YResponse<T>>
     * @param preprocessor Preprocessor<T>
     */
    public static <T> Subscription subscribe(Observable<YResponse<T>> observable,
                                             final Preprocessor<T> preprocessor) {
        // The preprocessor runs before observeOn, so it runs on the upstream thread, not the main
        // thread, and only when result is true. Nothing else receives the items; an observer with
        // no activity takes a false result or an error without showing it.
        return observable
                .doOnNext(new Action1<YResponse<T>>() {
                    @Override
                    public void call(YResponse<T> yResponse) {
                        if (yResponse.result) {
                            preprocessor.preprocess(yResponse.data);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YObserver<T>() {
                    @Override
                    public void onSuccess(T data) {
                    }
                });
    }

    /**
     * 有已封装好的observe，不需要自己写，同时有预处理
     *
     * @param observable   Observable<YResponse<T>>
     * @param preprocessor Preprocessor<T>
     * @param observer     YObserver<T>
     */
    public static <T> Subscription subscribe(Observable<YResponse<T>> observable,
                                             final Preprocessor<T> preprocessor,
                                             YObserver<T> observer) {
        // The preprocessor sees the data on the upstream thread before the item is handed to the
        // main thread. By the time the observer receives a successful response, the preprocessing
        // has already finished.
        return observable
                .doOnNext(new Action1<YResponse<T>>() {
                    @Override
                    public void call(YResponse<T> yResponse) {
                        if (yResponse.result) {
                            preprocessor.preprocess(yResponse.data);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Each value below 10 gets a leading zero, so (8, 5) becomes "08:05" and (14, 30) stays
     * "14:30". Values are not range-checked.
     */
    public static String getTimeStr(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        if (hour <= 9) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute <= 9) {
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    /**
     * Same padding rule extended to seconds, e.g. (9, 0, 7) gives "09:00:07".
     */
    public static String getTimeStr(int hour, int minute, int second) {
        StringBuilder sb = new StringBuilder();
        if (hour <= 9) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute <= 9) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second <= 9) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * 根据时间字符串返回一个int数组
     * 传入参数例如：08:01
     * 返回参数长度为2
     *
     * @param time String
     * @return int[]
     */
    public static int[] getHourAndMinute(String time) {
        // The array starts as {0, 0} and is returned unchanged for null, empty or colon-free
        // input.
        int[] result = new int[2];
        if (!TextUtils.isEmpty(time)) {
            // Only the first two parts are read, so "08:01" gives {8, 1} and "12:10:09" gives {12,
            // 10}. A non-numeric part makes parseInt throw NumberFormatException, which is not
            // caught here.
            String timeStrs[] = time.split(":");
            if (timeStrs.length >= 2) {
                result[0] = Integer.parseInt(timeStrs[0]);
                result[1] = Integer.parseInt(timeStrs[1]);
            }
        }
        return result;
    }

    /**
     * 从TextView中获取int
     * 如果解析失败，返回0
     *
     * @param tv TextView
     * @return int
     */
    public static int getInt(TextView tv) {
        // The catch covers all exceptions, including a null view, so empty text, "12a" or a null
        // tv all return 0 after printing the stack trace.
        int result;
        try {
            result = Integer.parseInt(tv.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * 从EditText中获取float
     * 如果解析失败，返回0.0f
     *
     * @param et EditText
     * @return float
     */
    public static float getFloat(TextView et) {
        // Behaves like getInt: any failure, including empty text or a null view, yields 0.0f, and
        // "3.5" yields 3.5f.
        float result;
        try {
            result = Float.parseFloat(et.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            result = 0.0f;
        }
        return result;
    }

    /**
     * 裁剪String格式为时间字符串
     * 例如：12:10:09
     * 只针对这一种格式的，如果格式不对，则返回自身
     *
     * @param time String
     * @return String
     */
    public static String getHourAndMinuteStr(String time) {
        // Trimming happens only when the first and last colon differ, that is, with two or more
        // colons. Everything from the last colon on is cut: "12:10:09" becomes "12:10" and
        // "1:2:3:4" becomes "1:2:3", while "12:10" and null come back unchanged.
        if (time != null) {
            if (time.indexOf(':') != -1 &&
                    time.lastIndexOf(':') != -1 &&
                    time.indexOf(':') != time.lastIndexOf(':')) {
                time = time.substring(0, time.lastIndexOf(':'));
            }
        }
        return time;
    }
}
