/*
 * Converts between price strings and numbers: parses leniently to 0 on empty or bad input, strips
 * or adds the yuan sign in both its half-width ¥ and full-width ￥ forms, formats to two decimals
 * and computes 10%-off prices. The three discount helpers all go through priceCalculate, which
 * strips the sign and parses as float.
 */
package com.welvavik.huazan.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class DecimalUtil {

    /**
     * Null, empty and unparsable text all give 0, so a real zero and bad input look the same.
     */
    public static double string2Double(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        double value;

        try {
            value = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            value = 0D;
        }

        return value;
    }

    public static float string2Float(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        float value;

        try {
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            value = 0f;
        }

        return value;
    }

    public static int string2Int(String str) {
        // Truncates toward zero after the double parse, so "3.9" gives 3 and "-3.9" gives -3;
        // values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) string2Double(str);
    }

    public static String price2Decimal(String price) {
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }

        // Only the two sign characters are removed, so "¥1,200" keeps its comma and string2Float
        // then returns 0.
        return price.replace("¥", "").replace("￥", "");
    }

    public static float priceCalculate(String price) {
        price = price2Decimal(price);

        return string2Float(price);
    }

    public static String formatNumber(double number) {
        //设置保留位数
        DecimalFormat df = new DecimalFormat("0.00");

        // DecimalFormat rounds HALF_EVEN and uses the default locale's symbols: 2.125 gives
        // "2.12", and a comma-decimal locale prints "2,12".
        return df.format(number);
    }

    public static String formatNumber(float number) {
        //设置保留位数
        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(number);
    }

    /**
     * 转换需要增加人民币符号
     */
    public static String decimal2Price(String price) {
        // ¥ is prefixed only when neither sign appears anywhere; an existing ￥ is turned into ¥
        // and an existing ¥ is left as is; empty or null gives "¥0".
        if (TextUtils.isEmpty(price)) {
            price = "0";
            price = "¥" + price;

        } else {
            if (price.contains("￥") || price.contains("¥")) {
                if (price.contains("￥")) {
                    price = price.replace("￥", "¥");
                }

            } else {
                price = "¥" + price;
            }
        }

        return price;
    }

    /**
     * 金额增加-号（先原方法decimal2Price判断金额处理后）
     */
    public static String priceAddMinus(String price) {
        if (TextUtils.isEmpty(price))
            return price;
        else {
            // Drops every '-' from the decimal2Price result and puts one in front: "-5" becomes
            // "¥-5", then "¥5", then "-¥5"; null or empty is returned unchanged.
            return "-" + decimal2Price(price).replace("-", "");
        }

    }


    /**
     * Java生成随机数
     */
    public static int randomNum(int first, int second) {
        //生成 [first, first + second) 范围内的随机数
        return first + (int) (Math.random() * second);
    }

    /**
     * 打9折
     */
    public static String _9PercentPrice(String price) {
        // The float product goes through Java's float-to-string and is cut at the dot, truncating:
        // "¥100" gives 90.0 and "¥90", "¥99" gives 89.1 and "¥89".
        String discountPrice = "" + DecimalUtil.priceCalculate(price) * 0.9f;
        if (discountPrice.contains(".")) {
            discountPrice = "¥" + discountPrice.substring(0, discountPrice.indexOf("."));
        }

        return discountPrice;
    }

    /**
     * 打9折(不拼接￥符号)
     */
    public static String _9PercentPrice1(String price) {
        // Same truncation as _9PercentPrice but without the sign: "100" gives "90".
        String discountPrice = "" + DecimalUtil.priceCalculate(price) * 0.9f;
        if (discountPrice.contains(".")) {
            discountPrice = discountPrice.substring(0, discountPrice.indexOf("."));
        }

        return discountPrice;
    }

    public static String _9PercentPrice2(String price) {
        // Rounds to two decimals instead of truncating: "99" gives 89.1 and "89.10".
        return "" + DecimalUtil.formatNumber(DecimalUtil.priceCalculate(price) * 0.9f);
    }

    /**
     * 去除小数点后面，保留前面整数
     */
    public static String removePoint(String price) {
        // Cuts at the first dot and prefixes the full-width ￥, unlike decimal2Price's ¥; a null
        // price throws NullPointerException.
        String integerPart = price;
        if (price.contains(".")) {
            integerPart = price.substring(0, price.indexOf("."));
        }

        return "￥" + integerPart;
    }

}
