/*
 * Device verification adds no fields and uses only the inherited result and identity fields.
 */
package game.sdk.anti.bean;

public class DeviceVerifyBean extends BaseVerifyBean  {}
