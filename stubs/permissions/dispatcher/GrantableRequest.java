// Stand-in for PermissionsDispatcher 3.x: permissions.dispatcher.GrantableRequest, a request that carries the
// arguments of the call it guards and runs it on grant().
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
