package zenvario;

/**
 * Empty marker interface; it declares no members.
 */
public interface AntiAddiTag {}
