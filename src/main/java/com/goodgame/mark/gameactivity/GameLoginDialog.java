package com.goodgame.mark.gameactivity;

/**
 * 游戏登录框：Sdk只声明了该类型的字段，未使用其成员
 */
public class GameLoginDialog {
}
