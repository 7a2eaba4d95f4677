/*
 * Holds the placement IDs used by the ad code, each a static String picked from a pair by
 * m.a().d(). Because the initializers call a method, they are not compile-time constants. They are
 * computed once, when AdUnitIds is first initialized, and the chosen branch then stays fixed for
 * the process.
 */
package com.ixrenix.huahua.video.ad;

import c.c.a.a.m;

/**
 * Every field follows the same pattern: the _1 value when m.a().d() is true and the _2 value
 * otherwise. A new unit therefore needs both strings, in that order.
 */
public class AdUnitIds {

    /**
     * m.a().d() runs once per field, 38 times in all, during class initialization. Its answer at
     * first access of AdUnitIds decides every value, provided it answers the same way throughout
     * initialization.
     */
    public final static String AD_UNIT_A = m.a().d() ? "YOUR_AD_SID_A_1" : "YOUR_AD_SID_A_2";
    public final static String AD_UNIT_B = m.a().d() ? "YOUR_AD_SID_B_1" : "YOUR_AD_SID_B_2";
    public final static String AD_UNIT_C = m.a().d() ? "YOUR_AD_SID_C_1" : "YOUR_AD_SID_C_2";
    public final static String AD_UNIT_D = m.a().d() ? "YOUR_AD_SID_D_1" : "YOUR_AD_SID_D_2";
    public final static String AD_UNIT_E = m.a().d() ? "YOUR_AD_SID_E_1" : "YOUR_AD_SID_E_2";
    public final static String AD_UNIT_F = m.a().d() ? "YOUR_AD_SID_F_1" : "YOUR_AD_SID_F_2";
    public final static String AD_UNIT_G = m.a().d() ? "YOUR_AD_SID_G_1" : "YOUR_AD_SID_G_2";
    public final static String AD_UNIT_H = m.a().d() ? "YOUR_AD_SID_H_1" : "YOUR_AD_SID_H_2";
    public final static String AD_UNIT_I = m.a().d() ? "YOUR_AD_SID_I_1" : "YOUR_AD_SID_I_2";
    public final static String AD_UNIT_J = m.a().d() ? "YOUR_AD_SID_J_1" : "YOUR_AD_SID_J_2";
    public final static String AD_UNIT_K = m.a().d() ? "YOUR_AD_SID_K_1" : "YOUR_AD_SID_K_2";
    public final static String AD_UNIT_L = m.a().d() ? "YOUR_AD_SID_L_1" : "YOUR_AD_SID_L_2";
    public final static String AD_UNIT_M = m.a().d() ? "YOUR_AD_SID_M_1" : "YOUR_AD_SID_M_2";
    public final static String AD_UNIT_N = m.a().d() ? "YOUR_AD_SID_N_1" : "YOUR_AD_SID_N_2";
    public final static String AD_UNIT_O = m.a().d() ? "YOUR_AD_SID_O_1" : "YOUR_AD_SID_O_2";
    public final static String AD_UNIT_P = m.a().d() ? "YOUR_AD_SID_P_1" : "YOUR_AD_SID_P_2";
    public final static String AD_UNIT_Q = m.a().d() ? "YOUR_AD_SID_Q_1" : "YOUR_AD_SID_Q_2";
    public final static String AD_UNIT_R = m.a().d() ? "YOUR_AD_SID_R_1" : "YOUR_AD_SID_R_2";
    public final static String AD_UNIT_S = m.a().d() ? "YOUR_AD_SID_S_1" : "YOUR_AD_SID_S_2";
    public final static String AD_UNIT_T = m.a().d() ? "YOUR_AD_SID_T_1" : "YOUR_AD_SID_T_2";
    public final static String AD_UNIT_U = m.a().d() ? "YOUR_AD_SID_U_1" : "YOUR_AD_SID_U_2";
    public final static String BUBBLE = m.a().d() ? "YOUR_AD_SID_BUBBLE_1" : "YOUR_AD_SID_BUBBLE_2";
    public final static String CARD_LOCK = m.a().d() ? "YOUR_AD_SID_CARD_LOCK_1" : "YOUR_AD_SID_CARD_LOCK_2";
    public final static String DOWNLOAD = m.a().d() ? "YOUR_AD_SID_DOWNLOAD_1" : "YOUR_AD_SID_DOWNLOAD_2";
    public final static String DOWNLOAD_AD = m.a().d() ? "YOUR_AD_SID_DOWNLOAD_AD_1" : "YOUR_AD_SID_DOWNLOAD_AD_2";
    public final static String DRAW_VIDEO_AD = m.a().d() ? "YOUR_AD_SID_DRAW_VIDEO_AD_1" : "YOUR_AD_SID_DRAW_VIDEO_AD_2";
    public final static String EGG_REWARD_VIDEO = m.a().d() ? "YOUR_AD_SID_EGG_REWARD_VIDEO_1" : "YOUR_AD_SID_EGG_REWARD_VIDEO_2";
    public final static String GOLD_COIN_NATIVE = m.a().d() ? "YOUR_AD_SID_GOLD_COIN_NATIVE_1" : "YOUR_AD_SID_GOLD_COIN_NATIVE_2";
    public final static String LIST_NATIVE = m.a().d() ? "YOUR_AD_SID_LIST_NATIVE_1" : "YOUR_AD_SID_LIST_NATIVE_2";
    public final static String PLAYER_NATIVE = m.a().d() ? "YOUR_AD_SID_PLAYER_NATIVE_1" : "YOUR_AD_SID_PLAYER_NATIVE_2";
    public final static String RED_BAG = m.a().d() ? "YOUR_AD_SID_RED_BAG_1" : "YOUR_AD_SID_RED_BAG_2";
    public final static String REWARD_AD_TASK = m.a().d() ? "YOUR_AD_SID_REWARD_AD_TASK_1" : "YOUR_AD_SID_REWARD_AD_TASK_2";
    public final static String SPLASH = m.a().d() ? "YOUR_AD_SID_SPLASH_1" : "YOUR_AD_SID_SPLASH_2";
    public final static String SIGN_IN_DOUBLE = m.a().d() ? "YOUR_AD_SID_SIGN_IN_DOUBLE_1" : "YOUR_AD_SID_SIGN_IN_DOUBLE_2";
    public final static String TASK_DOUBLE = m.a().d() ? "YOUR_AD_SID_TASK_DOUBLE_1" : "YOUR_AD_SID_TASK_DOUBLE_2";
    public final static String TINY_PLAYER = m.a().d() ? "YOUR_AD_SID_TINY_PLAYER_1" : "YOUR_AD_SID_TINY_PLAYER_2";
    public final static String VIDEO_DETAIL_NATIVE = m.a().d() ? "YOUR_AD_SID_VIDEO_DETAIL_NATIVE_1" : "YOUR_AD_SID_VIDEO_DETAIL_NATIVE_2";
    public final static String VIDEO_NATIVE_AD = m.a().d() ? "YOUR_AD_SID_VIDEO_NATIVE_AD_1" : "YOUR_AD_SID_VIDEO_NATIVE_AD_2";
}
