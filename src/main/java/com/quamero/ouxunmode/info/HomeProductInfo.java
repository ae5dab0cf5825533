/*
 * Holds the home product list. ProductTabFragment reads getSupermarket, shows each bean as a row,
 * uses its id to open details and to report an application, and sets supStatus to 1 after a
 * successful report. Every field except supStatus is a string returned exactly as stored.
 */
package com.quamero.ouxunmode.info;

import java.util.List;

public class HomeProductInfo {

    /**
     * Null until set; ProductTabFragment passes whatever is here to MyEmptyUtils to pick the empty
     * state.
     */
    private List<SupermarketBean> supermarket;

    public List<SupermarketBean> getSupermarket() {
        return supermarket;
    }

    public void setSupermarket(List<SupermarketBean> supermarket) {
        this.supermarket = supermarket;
    }

    /**
     * One row of the list; the same object is read for display and written by the status update.
     */
    public static class SupermarketBean {

        private String id;
        private String companyName;
        private String moneyRange;
        private String supNum;
        private String bewrite;
        private String reviewTime;
        private String interestRate;
        private String seame;
        /**
         * The only int field, so it is 0 when never set; ProductTabFragment sets it to 1 after the
         * application report succeeds.
         */
        private int supStatus;
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getMoneyRange() {
            return moneyRange;
        }

        public void setMoneyRange(String moneyRange) {
            this.moneyRange = moneyRange;
        }

        public String getSupNum() {
            return supNum;
        }

        public void setSupNum(String supNum) {
            this.supNum = supNum;
        }

        public String getBewrite() {
            return bewrite;
        }

        public void setBewrite(String bewrite) {
            this.bewrite = bewrite;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public String getSeame() {
            return seame;
        }

        public void setSeame(String seame) {
            this.seame = seame;
        }

        public int getSupStatus() {
            return supStatus;
        }

        /**
         * Changing this alone does not redraw the row; ProductTabFragment calls notifyItemChanged
         * after it.
         */
        public void setSupStatus(int supStatus) {
            this.supStatus = supStatus;
        }
    }
}
