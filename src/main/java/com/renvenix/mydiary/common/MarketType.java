/*
 * Lists the store builds, each with a short initial and an optional market id, and fixes the
 * build's store in a constant that getCurrentMarket returns.
 */
package com.renvenix.mydiary.common;

public enum MarketType {
    /**
     * Google Play and Samsung Apps have a null market id, so getMarketId can return null.
     */
    GOOGLE_PLAY( "gp", null ),
    SAMSUNG_APPS( "sa", null ),
    T_STORE( "ts", "YOUR_T_STORE_APP_ID" ),
    NAVER( "nv", "YOUR_NAVER_APP_ID" );

    // 빌드 마켓 타입
    private static final MarketType currentMarket = GOOGLE_PLAY;
    private String typeInitial;
    private String marketId;

    private MarketType( String typeInitial, String marketId ) {
        this.typeInitial = typeInitial;
        this.marketId = marketId;
    }

    public static MarketType getCurrentMarket() {
        return currentMarket;
    }

    public String getTypeInitial() {
        return this.typeInitial;
    }

    public String getMarketId() {
        return this.marketId;
    }
}
