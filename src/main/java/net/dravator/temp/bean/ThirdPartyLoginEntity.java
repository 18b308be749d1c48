package net.dravator.temp.bean;

/** 第三方登录及完善资料的答复：data 为用户 */
public class ThirdPartyLoginEntity extends UserModelList {
}
