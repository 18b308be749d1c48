/*
 * Plain data holder for one score record: app, project and user ids, the record's serial number,
 * its type, the points earned, a creation date and an info text, each behind a getter and setter
 * with no checks.
 */
package net.dravator.temp.bean;

public class SystemMsgMOdel{
	
	private	    String APP_ID;            //客户端id
	/**
	 * The creation date is kept as raw text; nothing here parses or validates it.
	 */
	private	    String CREATE_DATE;       //创建日期
	private	    String PROJECT_ID;        //积分项目id
	/**
	 * SCORE is the only int field and reads 0 when never set.
	 */
	private		int SCORE;                //该次积分项目得分
	private	    String SCORE_ID;          //积分记录流水号
	private	    String SCORE_TYPE;
	private	    String USER_ID;	    	  //注册用户id
	private		String info;
	 
	 public String getAPP_ID() {
	  return APP_ID;
	 }
	 public void setAPP_ID(String aPP_ID) {
	  APP_ID = aPP_ID;
	 }
	 public String getCREATE_DATE() {
	  return CREATE_DATE;
	 }
	 public void setCREATE_DATE(String cREATE_DATE) {
	  CREATE_DATE = cREATE_DATE;
	 }
	 public String getPROJECT_ID() {
	  return PROJECT_ID;
	 }
	 public void setPROJECT_ID(String pROJECT_ID) {
	  PROJECT_ID = pROJECT_ID;
	 }
	 public int getSCORE() {
	  return SCORE;
	 }
	 public void setSCORE(int sCORE) {
	  SCORE = sCORE;
	 }
	 public String getSCORE_ID() {
	  return SCORE_ID;
	 }
	 public void setSCORE_ID(String sCORE_ID) {
	  SCORE_ID = sCORE_ID;
	 }
	 public String getSCORE_TYPE() {
	  return SCORE_TYPE;
	 }
	 public void setSCORE_TYPE(String sCORE_TYPE) {
	  SCORE_TYPE = sCORE_TYPE;
	 }
	 public String getUSER_ID() {
	  return USER_ID;
	 }
	 public void setUSER_ID(String uSER_ID) {
	  USER_ID = uSER_ID;
	 }
	 public String getInfo() {
	  return info;
	 }
	 public void setInfo(String info) {
	  this.info = info;
	 }
	 

	}
