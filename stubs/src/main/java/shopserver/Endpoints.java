// Replacement of the shop's REST server for this machine: what each group of endpoints offers.
package shopserver;

/**
 * A group of endpoints of one area (store, account, ...). ShopServer registers every group.
 */
public interface Endpoints {

    void register(Router router);
}
