/*
 * Fieldless event, posted by RedPacketDialog once a packet is opened.
 */
package cn.dravilix.app.event;

public class ChangeBalanceEvent {
}
