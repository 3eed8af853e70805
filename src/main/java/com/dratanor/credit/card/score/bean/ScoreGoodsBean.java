/*
 * Holds one points-mall product, keeping only its image address.
 */
package com.dratanor.credit.card.score.bean;

/**
 * 积分商城商品 (market/index info[])
 */
public class ScoreGoodsBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
