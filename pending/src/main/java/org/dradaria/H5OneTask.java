/*
 * Holds one task record made of an id, two time values and a bonus, plus an optional UserReward
 * that pairs an amount with an ImageView. Fields are filled through the four-argument constructor
 * or the setters. userReward is only created by setUserReward. toUrl joins the four scalar fields
 * with decoded separators.
 */
package org.dradaria;

import android.widget.ImageView;

import decoder.StringDecoder;

public class H5OneTask
{
    public String id;
    public long secTime;
    public long miniSecTime;
    public double bonus;
    public UserReward userReward;

    /**
     * Leaves userReward null until setUserReward is called.
     */
    public H5OneTask(String id, long secTime, long miniSecTime, double bonus)
    {
        this.id=id;
        this.secTime=secTime;
        this.miniSecTime=miniSecTime;
        this.bonus=bonus;
    }

    /**
     * Leaves id and userReward null and the numeric fields at zero.
     */
    public H5OneTask()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id=id;
    }

    public long getSecTime()
    {
        return secTime;
    }

    public void setSecTime(long secTime)
    {
        this.secTime=secTime;
    }

    public long getMiniSecTime()
    {
        return miniSecTime;
    }

    public void setMiniSecTime(long miniSecTime)
    {
        this.miniSecTime=miniSecTime;
    }

    public double getBonus()
    {
        return bonus;
    }

    public void setBonus(double bonus)
    {
        this.bonus=bonus;
    }

    /**
     * 设置任务奖励值及对应的 ImageView
     */
    public void setUserReward(double amount, ImageView view)
    {
        // Builds a new UserReward on every call instead of updating the old one, so any reference
        // to an earlier reward held elsewhere keeps its old amount and view.
        this.userReward =new UserReward(amount, view);
    }

    public UserReward getUserReward()
    {
        return userReward;
    }

    /**
     * Keeps a direct reference to the ImageView, so the view stays reachable for as long as this
     * reward object does.
     */
    public static class UserReward
    {
        public double amount;
        public ImageView view;

        public double getAmount()
        {
            return amount;
        }

        public void setAmount(double amount)
        {
            this.amount=amount;
        }

        public ImageView getView()
        {
            return view;
        }

        public void setView(ImageView view)
        {
            this.view=view;
        }

        public UserReward(double amount, ImageView view)
        {
            this.amount=amount;
            this.view=view;
        }

        @Override
        public String toString()
        {
            return StringDecoder.decode("","") + amount
                    + StringDecoder.decode("","") + view
                    + "}";
        }
    }

    @Override
    public String toString()
    {
        // userReward prints through its own toString, or as "null" when it was never set.
        return StringDecoder.decode("","") + id
                + '\''
                + StringDecoder.decode("","") + secTime
                + StringDecoder.decode("","") + miniSecTime
                + StringDecoder.decode("","") + bonus
                + StringDecoder.decode("","") + userReward
                + "}";
    }

    /**
     * 依次拼接 id、secTime、miniSecTime 和 bonus
     */
    public String toUrl() {
        // userReward is left out of this text. bonus prints in Java's double form, so a bonus of 5
        // gives "5.0", and a null id prints as "null".
        return id + StringDecoder.decode("","") + secTime
                + StringDecoder.decode("","") + miniSecTime
                + StringDecoder.decode("","") + bonus;
    }
}
