/*
 * Plain data holder for one message-centre entry, read by PushMsgAdapter when binding rows.
 */
package jpush.example;

/**
 * 消息实体
 */
public class PushMsgBean {
	public String id;
	public String title;
	public String is_read;
	public String content;
	/**
	 * 添加时间
	 */
	public String add_time;
	/**
	 * 用户id
	 */
	public String member_id;
	/**
	 * 用户ip
	 */
	public String add_ip;
}
