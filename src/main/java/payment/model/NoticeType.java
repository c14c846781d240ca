package payment.model;

/**
 * Unlike the sibling enums, no member carries a SerializedName annotation.
 */
public enum NoticeType {
	NONE,
	POLLING,
	INFO,
	PAYMENT
}
