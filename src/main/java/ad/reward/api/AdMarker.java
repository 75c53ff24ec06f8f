/*
 * Empty marker interface that ad API types such as RewardVideoAdApi extend.
 */
package ad.reward.api;

public interface AdMarker {

}
