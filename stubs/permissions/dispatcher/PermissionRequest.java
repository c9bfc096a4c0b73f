// Stand-in for PermissionsDispatcher 3.x: permissions.dispatcher.PermissionRequest, handed to a rationale.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
