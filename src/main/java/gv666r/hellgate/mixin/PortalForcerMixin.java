/*
 * Watches the result of method_30482 on class_1946. When that result holds a value and the
 * shadowed level's method_8608 returns false, it passes that level and the result's field_25936
 * position to Hellgate.onPortalCreated. The return value itself is left unchanged.
 */
package gv666r.hellgate.mixin;

import gv666r.hellgate.Hellgate;

import java.util.Optional;

import net.minecraft.class_1946;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_5459;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1946.class)
public class PortalForcerMixin {

    @Shadow
    @Final
    private class_3218 field_9286;

    /**
     * Injected at RETURN so the callback sees the finished Optional, and an empty Optional means
     * nothing is reported.
     */
    @Inject(method = "method_30482", at = @At("RETURN"))
    private void hellgate_onAutoPortalCreated(class_2338 pos, class_2350.class_2351 axis, CallbackInfoReturnable<Optional<class_5459.class_5460>> cir) {
        Optional<class_5459.class_5460> result = cir.getReturnValue();
        if (result.isPresent() && !field_9286.method_8608()) {
            class_5459.class_5460 rect = result.get();
            Hellgate.onPortalCreated(field_9286, rect.field_25936);
        }
    }
}
