package payload;

/**
 * The payload of GooglePlayCore's "Empty" action: it carries no fields.
 */
public class EmptyActionData {
}
