/*
 * Holds a list of carousel entries, each pairing a supId with an img string; both are plain
 * getters and setters.
 */
package com.quamero.ouxunmode.info;

import java.util.List;

public class HomeLoopInfo {
    /**
     * Null until set, not an empty list.
     */
    private List<AllCarouselBean> allCarousel;

    public List<AllCarouselBean> getAllCarousel() {
        return allCarousel;
    }

    public void setAllCarousel(List<AllCarouselBean> allCarousel) {
        this.allCarousel = allCarousel;
    }

    public static class AllCarouselBean {

        private String supId;
        private String img;

        public String getSupId() {
            return supId;
        }

        public void setSupId(String supId) {
            this.supId = supId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
