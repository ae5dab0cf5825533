/*
 * Holds one product's detail record inside a supDetails wrapper; every field is a string with a
 * plain getter and setter. Three fields, supCondition, material and explanation, start as "" and
 * their getters return "" whenever MyEmptyUtils reports the stored value empty, so an empty value
 * set later through a setter or by deserialization still reaches callers as "". All other getters
 * return exactly what was stored, which may be null.
 */
package com.quamero.ouxunmode.info;

import com.lorleto.mylibrary.utils.MyEmptyUtils;

public class Detailsinfo {

    /**
     * Null until set; callers must check it before reading detail fields.
     */
    private SupDetailsBean supDetails;

    public SupDetailsBean getSupDetails() {
        return supDetails;
    }

    public void setSupDetails(SupDetailsBean supDetails) {
        this.supDetails = supDetails;
    }

    public static class SupDetailsBean {

        private String id;
        private String companyName;
        private String image;
        private String interestRate;
        private String supNum;
        private String moneyRange;
        private String reviewTime;
        private String fastestTime;
        /**
         * These "" defaults cover a value that is never set; the getters cover one later set to an
         * empty value.
         */
        private String supCondition = "";
        private String material = "";
        private String explanation = "";
        private String bewrite;
        private String rage;
        private String url;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSupNum() {
            return supNum;
        }

        public void setSupNum(String supNum) {
            this.supNum = supNum;
        }

        public String getMoneyRange() {
            return moneyRange;
        }

        public void setMoneyRange(String moneyRange) {
            this.moneyRange = moneyRange;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
        }

        public String getFastestTime() {
            return fastestTime;
        }

        public void setFastestTime(String fastestTime) {
            this.fastestTime = fastestTime;
        }

        public String getSupCondition() {
            // Written with isNotEmpty where the other two use isEmpty, but the result is the same:
            // a non-empty value passes through, anything else becomes "".
            return MyEmptyUtils.isNotEmpty(supCondition) ? supCondition : "";
        }

        public void setSupCondition(String supCondition) {
            this.supCondition = supCondition;
        }

        public String getMaterial() {
            // Returns the stored material unless MyEmptyUtils reports it empty, in which case ""
            // is returned.
            return MyEmptyUtils.isEmpty(material) ? "" : material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getExplanation() {
            // Same empty guard as material: an empty explanation is returned as "".
            return MyEmptyUtils.isEmpty(explanation) ? "" : explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getBewrite() {
            return bewrite;
        }

        public void setBewrite(String bewrite) {
            this.bewrite = bewrite;
        }

        public String getRage() {
            return rage;
        }

        public void setRage(String rage) {
            this.rage = rage;
        }
    }
}
