package com.welvavik.huazan.jd;

/**
 * 网页（协议、活动等）：extras "titl" 标题、"url" 地址，与 other_web3 同一界面 other_web1
 */
public class other_web extends other_web3 {
}
