/*
 * Holds the placement and display options for an ad: vertical and horizontal anchor, a margin on
 * each axis, display type, language and currency symbol. Callers set values on the nested Builder,
 * which chains because each setter returns the same builder, and then call build() to copy every
 * builder field into a new ADSetting. The static helpers ending in 2 read a builder's fields
 * without building. All fields on both classes are public and mutable, so a built ADSetting can
 * still be changed directly afterwards.
 */
package org.dradaria;

import decoder.StringDecoder;

public class ADSetting
{
    /**
     * 竖直位置
     */
    public AD_VER_LOCATION verLocation;

    /**
     * 水平位置
     */
    public AD_HOR_LOCATION horLocation;

    /**
     * 竖直方向间隔
     */
    public int verMargin;

    /**
     * 水平方向间隔
     */
    public int horMargin;

    /**
     * ad 显示类型
     */
    public AD_TYPE type;

    /**
     * 广告显示的语言
     */
    public String lang= StringDecoder.decode("","");

    public String currencySymbol=StringDecoder.decode("","");

    /**
     * Copies each value one at a time and keeps no reference to the builder, so later builder
     * changes do not reach this instance and one builder can produce several independent settings.
     */
    public ADSetting(Builder builder)
    {
        this.verLocation=builder.verLocation;
        this.horLocation=builder.horLocation;
        this.verMargin=builder.verMargin;
        this.horMargin=builder.horMargin;
        this.type=builder.type;
        this.lang=builder.lang;
        this.currencySymbol=builder.currencySymbol;
    }

    public AD_VER_LOCATION getVerLocation()
    {
        return verLocation;
    }

    public AD_HOR_LOCATION getHorLocation()
    {
        return horLocation;
    }

    public int getVerMargin()
    {
        return verMargin;
    }

    public int getHorMargin()
    {
        return horMargin;
    }

    public AD_TYPE getType()
    {
        return type;
    }

    public String getLang()
    {
        return lang;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    /**
     * Starts from defaults of TOP, CENTER, zero margins and type GW, so any option never set keeps
     * these values in the built ADSetting.
     */
    public static class Builder
    {
        /**
         * 竖直位置
         */
        public AD_VER_LOCATION verLocation=AD_VER_LOCATION.TOP;

        /**
         * 水平位置
         */
        public AD_HOR_LOCATION horLocation=AD_HOR_LOCATION.CENTER;

        /**
         * 竖直方向间隔
         */
        public int verMargin=0;

        /**
         * 水平方向间隔
         */
        public int horMargin=0;

        /**
         * ad 显示类型
         */
        public AD_TYPE type=AD_TYPE.GW;

        /**
         * 广告显示的语言
         */
        public String lang= StringDecoder.decode("","");

        public String currencySymbol=StringDecoder.decode("","");

        /**
         * No setter checks its argument, so a null passed here goes through build() unchanged.
         */
        public Builder verLocation(AD_VER_LOCATION verLocation)
        {
            this.verLocation=verLocation;

            return this;
        }

        public Builder horLocation(AD_HOR_LOCATION horLocation)
        {
            this.horLocation=horLocation;

            return this;
        }

        public Builder verMargin(int verMargin)
        {
            this.verMargin=verMargin;

            return this;
        }

        public Builder horMargin(int horMargin)
        {
            this.horMargin=horMargin;

            return this;
        }

        public Builder type(AD_TYPE type)
        {
            this.type=type;

            return this;
        }

        public Builder lang(String lang)
        {
            this.lang=lang;

            return this;
        }

        public Builder currencySymbol(String currencySymbol)
        {
            this.currencySymbol=currencySymbol;

            return this;
        }

        /**
         * Each call makes a new ADSetting from the builder's current values; calling it twice
         * gives two separate objects.
         */
        public ADSetting build()
        {
            return new ADSetting(this);
        }

        /**
         * These static readers take the builder as a parameter rather than using this, so passing
         * null throws NullPointerException.
         */
        public static AD_TYPE getType2(ADSetting.Builder builder)
        {
            return builder.type;
        }

        public static String getLang2(ADSetting.Builder builder)
        {
            return builder.lang;
        }

        public static String getCurrencySymbol2(ADSetting.Builder builder)
        {
            return builder.currencySymbol;
        }

        public static int getHorMargin2(ADSetting.Builder builder)
        {
            return builder.horMargin;
        }

        public static int getVerMargin2(ADSetting.Builder builder)
        {
            return builder.verMargin;
        }

        public static AD_VER_LOCATION getVerLocation2(ADSetting.Builder builder)
        {
            return builder.verLocation;
        }

        public static AD_HOR_LOCATION getHorLocation2(ADSetting.Builder builder)
        {
            return builder.horLocation;
        }
    }

    @Override
    public String toString()
    {
        // Joins decoded text pieces with each field in declaration order. Enum values print
        // through their own toString, and a null field prints as "null". A quote character follows
        // lang and currencySymbol, and a closing brace ends the text.
        return StringDecoder.decode("","")
                + verLocation
                + StringDecoder.decode("","")
                + horLocation
                + StringDecoder.decode("","")
                + verMargin
                + StringDecoder.decode("","")
                + horMargin
                + StringDecoder.decode("","")
                + type
                + StringDecoder.decode("","")
                + lang
                + '\''
                + StringDecoder.decode("","")
                + currencySymbol
                + '\''
                + "}";
    }
}
