/*
 * Converts strings to numbers and formats numbers for display, turning parse failures into zero
 * instead of throwing. It also builds a short money label and adds query parameters to a URL. The
 * double and float parsers strip the 元 character before parsing. The string-taking format methods
 * reuse string2double, so text that cannot be parsed is shown as a formatted zero.
 */
package com.quamero.ouxunmode.utils;

import java.text.DecimalFormat;

public class DecimalUtil {


    /**
     * String转int
     */
    public static int string2int(String str) {
        // Any parse failure leaves the result at 0; this includes null, "3.5" or a value beyond
        // the int range.
        int num = 0;
        try {
            num = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return num;
    }
    public static double string2double(String str){
        double db=0;
        try {
            String str1 =str;
            // "12.5元" becomes "12.5" before parsing; text that still fails to parse returns 0.
            if(str.contains("元")){
                str1= str.replace("元","");
            }
            db =Double.parseDouble(str1);
        }catch (Exception e){}
        return db;
    }

    public static Float string2float(String str) {
        String str1 = str;
        float fl;
        if (str.contains("元")) {
            str1 = str.replace("元", "");
        }
        try {
            fl = Float.parseFloat(str1);
        } catch (Exception e) {
            return 0.00f;
        }
        return fl;
    }

    /**
     * 将double格式化为指定位数
     */
    public static String string2(double mPrice) {
        // Grouped thousands with exactly two decimals: 1234.5 becomes "1,234.50".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(mPrice);
    }

    public static String string2(String str) {
        double mPrice=string2double(str);
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(mPrice);
    }
    public static String string1(String str) {
        double mPrice=string2double(str);
        // One decimal and no grouping: "3.46元" becomes "3.5".
        DecimalFormat df = new DecimalFormat("######0.0");
        return df.format(mPrice);
    }
    /**
     * 不足2位，首位补0
     */
    public static String be2String(int s) {
        // Pads to two digits: 7 becomes "07", while 12 or 123 pass through unchanged.
        return  String.format("%02d", s );
    }

    /**
     * 获取中文形式金额
     *
     * @param money
     * @return
     */
    public static String getMoneyZH(int money) {
        // Integer division drops the remainder: 25000 gives "2万", while 9999 stays "9999".
        int wan = money / 10000;
        if (wan > 0)
            return wan + "万";
        else
            return money + "";
    }

    /**
     * 当链接中有参数的情况
     *
     * @param url
     * @param params
     * @return
     */
    public static String urlAddParams(String url, String params) {
        // An existing "?" means a query is already present, so "a?x=1" with "y=2" gives
        // "a?x=1&y=2".
        if (url.contains("?")) {
            //判断？和&符号
            url=url+"&"+params;
        } else {
            url=url+"?"+params;
        }
        return url;
    }


}
