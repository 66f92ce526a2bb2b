/*
 * One money-flow entry (cash, type, withdrawal status, flow code) held as Strings. Its createTime,
 * expected as "yyyy-MM-dd HH:mm" style text, feeds several display helpers. The helpers either cut
 * it at fixed positions or split it on "-", and each returns "" when createTime is empty.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

public class PaymentesInfo {

    private String note;
    private String createTime;
    private String imgUrl;
    private String withDrawStatus;
    private String orderId;
    private String cash;
    private String sellerAlipayAccount;
    private String type;
    private String flowCode;

    public String getCash() {
        return cash;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNote() {
        return note;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWithDrawStatus() {
        return withDrawStatus;
    }

    public String getSellerAlipayAccount() {
        return sellerAlipayAccount;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public String getMonth() {
        String month = "";
        if(!createTime.isEmpty()){
            String[] time =createTime.split("-");
             month = time[1];
            if(month.startsWith("0")){
                month = month.substring(1);
            }
        }
        return month;
    }

    /**
     * Takes the month from the second dash piece and the day from the first two characters of the
     * third, then strips one leading zero from each. It returns "今天" only when both match
     * TimeUtil's system month and day, so those must also lack leading zeros to match. Any other
     * date goes to TimeUtil.getWeek with the day string alone.
     */
    public String getDay() {
        String day = "";
        if(!createTime.isEmpty()){

            String[] time =createTime.split("-");
            String month = time[1];
            day =time[2].substring(0,2);
            if(month.startsWith("0")){
                month = month.substring(1);
            }
            if(day.startsWith("0")){
                day = day.substring(1);
            }
            if(month.equals(TimeUtil.getSystemMonth())){
                if(day.equals(TimeUtil.getSystemDay())){                //当天日期
                    day = "今天";
                }else{
                    day=TimeUtil.getWeek(day);
                }
            }else{
                day=TimeUtil.getWeek(day);
            }
        }
        return day;
    }

    /**
     * Characters 11 to 15, the "HH:mm" part.
     */
    public String getTime() {
        String time = "";
        if(!createTime.isEmpty()){
            time = createTime.substring(11, 16);
        }
        return time;
    }


    /**
     * Characters 5 to 10, so "MM-dd" plus the character after the day.
     */
    public String getMaD() {
        String time = "";
        if(!createTime.isEmpty()){
            time = createTime.substring(5, 11);
        }
        return time;
    }
    /**
     * Characters 8 to 10: the day plus the character that follows it.
     */
    public String getToday() {
        String today = "";
        if(!createTime.isEmpty()){
            today = createTime.substring(8, 11);
        }
        return today;
    }

}
