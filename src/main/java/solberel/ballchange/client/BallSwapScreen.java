/*
 * Client screen for a timed ring minigame that decides whether a Pokémon's ball is swapped for a
 * new one. Pressing START shrinks a ring from MAX_RADIUS at a random, difficulty-scaled speed; a
 * click while the radius is between 12 and 20 succeeds, and reaching zero is a miss. Each result
 * goes to the server, and the server answers through updateFromServer with the attempts left and
 * whether the swap succeeded or finally failed. That answer starts an animation that closes the
 * screen. All timing runs inside the per-frame render method using wall-clock milliseconds, and
 * closing before an outcome sends a cancel payload.
 */
package solberel.ballchange.client;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.pokeball.PokeBall;

import solberel.ballchange.BallSwapSession;
import solberel.ballchange.network.AttemptResultPayload;
import solberel.ballchange.network.CancelSessionPayload;
import solberel.ballchange.network.StartMinigamePayload;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class BallSwapScreen extends class_437 {
    // Data
    private final String pokemonName;
    private final String oldBallType;
    private final String newBallType;
    /**
     * Not final: decremented locally on a miss, then overwritten by the server's count in
     * updateFromServer.
     */
    private int remainingAttempts;
    /**
     * Multiplies the shrink speed, so 1.5 turns a base speed of 40 into 60 pixels per second.
     */
    private final float difficultyMultiplier;

    // Ball items for icons
    private class_1799 oldBallStack;
    /**
     * Both stacks stay null when the name lookup finds no ball; render then skips the icon but
     * still draws the ball name.
     */
    private class_1799 newBallStack;

    // Minigame state
    private int attemptsUsed = 0;

    /**
     * minigameStarted stays true through the result display until the START button returns, which
     * blocks a second start; minigameActive is true only while the ring shrinks.
     */
    private boolean minigameStarted = false;
    private boolean minigameActive = false;
    /**
     * The starting 100 is never drawn, because startMinigame resets the radius to MAX_RADIUS
     * before the ring becomes active.
     */
    private float circleRadius = 100f;
    /**
     * At speed 40 the ring reaches 20 after 0.75 s and 12 after 0.95 s, so the success window
     * lasts 0.2 s.
     */
    private static final float MAX_RADIUS = 50f;
    private static final float BASE_SHRINK_SPEED = 40f;
    private static final float SPEED_VARIANCE = 15f;
    private float currentShrinkSpeed = BASE_SHRINK_SPEED;
    /**
     * Both bounds are inclusive in the click test, the hint and the ring colour.
     */
    private static final float SUCCESS_ZONE_MIN = 12f;
    private static final float SUCCESS_ZONE_MAX = 20f;
    private long lastTickTime;
    private Random random = new Random();

    // Result display
    private boolean showingResult = false;
    private boolean lastAttemptSuccess = false;
    private long resultShowTime;
    /**
     * The result text stays for this long, then the START button returns if attempts remain and no
     * outcome has arrived.
     */
    private static final long RESULT_DISPLAY_MS = 1000;

    // Completion state
    private boolean completed = false;
    private boolean failed = false;

    // Success animation
    private boolean playingSuccessAnimation = false;
    private long successAnimationStart;
    private static final long SUCCESS_ANIM_DURATION = 1500;
    /**
     * Runs from 0 to 1 and sets how much of the vertical bar is filled.
     */
    private float fillProgress = 0f;
    private float oldBallFade = 1.0f;

    // Failure animation
    private boolean playingFailureAnimation = false;
    private long failureAnimationStart;
    private static final long FAILURE_ANIM_DURATION = 1500;
    private float newBallFade = 1.0f;

    // Button
    private int buttonX, buttonY, buttonW, buttonH;
    private boolean buttonVisible = true;
    private boolean buttonHovered = false;

    // Animation states
    private float wobbleTime = 0f;
    private float buttonWobble = 0f;
    private float newBallWobble = 0f;
    private float oldBallWobble = 0f;
    /**
     * Shake amplitude in pixels; it decays each frame and is set by misses and by the failure
     * outcome.
     */
    private float screenShake = 0f;

    // Colors - Cobblemon style
    private static final int COLOR_BG_PANEL = 0xFF676767;
    private static final int COLOR_BORDER = 0xFF8D8D8D;
    private static final int COLOR_SECTION_BG = 0xFF4B4B4B;
    private static final int COLOR_BALL_BG = 0xFF3D3D3D;
    private static final int COLOR_ACCENT = 0xFF33B5E5;
    private static final int COLOR_ACCENT_DARK = 0xFF1A8AB3;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFD0D0D0;
    private static final int COLOR_SUCCESS = 0xFF4CAF50;
    private static final int COLOR_FAIL = 0xFFF44336;

    // Panel dimensions
    private static final int PANEL_WIDTH = 160;
    private static final int PANEL_HEIGHT = 200;

    public BallSwapScreen(String pokemonName, String oldBallType, String newBallType,
                          int remainingAttempts, boolean isResuming, float difficultyMultiplier) {
        super(class_2561.method_43470("Ball Swap"));
        this.pokemonName = pokemonName;
        this.oldBallType = oldBallType;
        this.newBallType = newBallType;
        this.remainingAttempts = remainingAttempts;
        this.difficultyMultiplier = difficultyMultiplier;

        // Track attempts
        if (isResuming) {
            // With a limit of 3 and 1 attempt remaining, attemptsUsed starts at 2, so a later
            // close is not reported as an untouched session.
            this.attemptsUsed = BallSwapSession.MAX_ATTEMPTS - remainingAttempts;
        }

        // Look up ball items from registry
        initBallStacks();
    }

    private void initBallStacks() {
        PokeBall oldBall = findBallByFormattedName(oldBallType);
        PokeBall newBall = findBallByFormattedName(newBallType);

        if (oldBall != null) {
            oldBallStack = new class_1799(oldBall.item());
        }
        if (newBall != null) {
            newBallStack = new class_1799(newBall.item());
        }
    }

    private PokeBall findBallByFormattedName(String formattedName) {
        // A name such as "Great Ball" becomes great_ball and is looked up as cobblemon:great_ball;
        // initBallStacks treats a null result as no icon.
        String searchName = formattedName.toLowerCase().replace(" ", "_");
        return PokeBalls.getPokeBall(class_2960.method_60655("cobblemon", searchName));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Layout runs again whenever the screen is initialised, so the button follows the current
        // screen size; it sits 35 px above the panel's bottom edge.
        int panelY = (field_22790 - PANEL_HEIGHT) / 2;

        // Button in panel area
        this.buttonW = 70;
        this.buttonH = 18;
        this.buttonX = field_22789 / 2 - buttonW / 2;
        this.buttonY = panelY + PANEL_HEIGHT - 35;
    }

    private void startMinigame() {
        minigameStarted = true;
        minigameActive = true;
        circleRadius = MAX_RADIUS;

        // (nextFloat * 2 - 1) lies in [-1, 1), so the speed falls in [25, 55); a draw of 0.75
        // gives 40 + 0.5 * 15 = 47.5.
        float baseSpeed = BASE_SHRINK_SPEED + (random.nextFloat() * 2 - 1) * SPEED_VARIANCE;
        currentShrinkSpeed = baseSpeed * difficultyMultiplier;

        // Resets the clock so the first updateCircle measures from the start of the attempt and
        // not from an older timestamp.
        lastTickTime = System.currentTimeMillis();
        // Hiding the button lets later left clicks fall through to the ring check in the click
        // handler.
        buttonVisible = false;

        // Notify server
        ClientPlayNetworking.send(new StartMinigamePayload());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // wobbleTime grows with the frame delta and drives the shake phase and the sparkle pulse.
        wobbleTime += delta * 0.15f;

        // Update wobbles
        updateWobbles(delta);

        // Screen shake offset
        int shakeX = (int)(Math.sin(wobbleTime * 50) * screenShake);
        int shakeY = (int)(Math.cos(wobbleTime * 50) * screenShake);

        // Dark background
        context.method_25294(0, 0, field_22789, field_22790, 0xD0000000);

        // The panel and centerX include the shake offset, so every element drawn from them shakes
        // together.
        int panelX = (field_22789 - PANEL_WIDTH) / 2 + shakeX;
        int panelY = (field_22790 - PANEL_HEIGHT) / 2 + shakeY;
        int centerX = field_22789 / 2 + shakeX;

        // Main panel with Cobblemon style
        drawCobblemonPanel(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);

        // Title
        context.method_27534(field_22793,
                class_2561.method_43470("Ball Swap"), centerX, panelY + 10, COLOR_ACCENT);

        // Pokemon name under title
        context.method_27534(field_22793,
                class_2561.method_43470(pokemonName), centerX, panelY + 22, COLOR_TEXT_DIM);

        // Divider line
        context.method_25294(panelX + 20, panelY + 34, panelX + PANEL_WIDTH - 20, panelY + 35, COLOR_BORDER);

        // Attempts indicator
        int attemptsY = panelY + 42;
        drawAttempts(context, centerX, attemptsY);

        // Ball sections - simple and compact
        int ballSectionY = panelY + 62;
        int sectionPadding = 6;

        // Swap section background
        int sectionX = centerX - 35;
        int sectionW = 70;
        int sectionH = 100;
        context.method_25294(sectionX, ballSectionY - sectionPadding, sectionX + sectionW, ballSectionY + sectionH, COLOR_SECTION_BG);

        // NEW ball section with wobble animation
        int newBallOffsetX = (int)(Math.sin(newBallWobble * 10) * 3.0);
        int newBallOffsetY = (int)(Math.cos(newBallWobble * 10) * 2.0);

        // The fade becomes the alpha byte: a fade of 0.5 gives 127, packed above the RGB of each
        // colour.
        int newBallAlpha = (int)(newBallFade * 255);
        int fadedSuccessColor = (newBallAlpha << 24) | 0x4CAF50;
        int fadedTextColorNew = (newBallAlpha << 24) | 0xFFFFFF;

        // Below 0.01 nothing is drawn; the icon and its backing square vanish once the fade drops
        // under 0.5, while the label and name keep fading.
        if (newBallFade > 0.01f) {
            context.method_27534(field_22793,
                    class_2561.method_43470("NEW"), centerX + newBallOffsetX, ballSectionY + newBallOffsetY, fadedSuccessColor);

            // New ball icon
            if (newBallStack != null && newBallFade > 0.5f) {
                int fadedBallBg = (newBallAlpha << 24) | 0x3D3D3D;
                int ballBgX = centerX - 10 + newBallOffsetX;
                int ballBgY = ballSectionY + 9 + newBallOffsetY;
                context.method_25294(ballBgX, ballBgY, ballBgX + 20, ballBgY + 20, fadedBallBg);
                context.method_51427(newBallStack, centerX - 8 + newBallOffsetX, ballSectionY + 11 + newBallOffsetY);
            }

            context.method_27534(field_22793,
                    class_2561.method_43470(newBallType), centerX + newBallOffsetX, ballSectionY + 30 + newBallOffsetY, fadedTextColorNew);
        }

        // Fill bar on right side during success animation
        if (playingSuccessAnimation) {
            // This call can close the screen on its last frame, but the rest of the frame still
            // draws.
            updateSuccessAnimation();

            // Draw vertical fill bar on right side of the section
            int barX = centerX + 25;
            int barTop = ballSectionY + 15;
            // The bar is 62 px tall, from ballSectionY + 15 to ballSectionY + 77, so a
            // fillProgress of 0.5 fills 31 px.
            int barBottom = ballSectionY + 62 + 15;
            int barHeight = barBottom - barTop;
            int filledHeight = (int)(barHeight * fillProgress);

            // Bar border, then its background inside it
            context.method_25294(barX - 1, barTop - 1, barX + 7, barBottom + 1, COLOR_BORDER);
            context.method_25294(barX, barTop, barX + 6, barBottom, COLOR_SECTION_BG);

            // Filled portion (from the top down)
            if (filledHeight > 0) {
                // The fill shifts from accent blue to success green as it grows.
                int fillColor = lerpColor(COLOR_ACCENT, COLOR_SUCCESS, fillProgress);
                context.method_25294(barX, barTop, barX + 6, barTop + filledHeight, fillColor);

                // Sparkle at fill line
                if (fillProgress < 1.0f) {
                    // The sparkle's alpha pulses with |sin|, so the white line at the fill edge
                    // flickers until the bar is full.
                    float sparkle = (float)Math.abs(Math.sin(wobbleTime * 20));
                    int sparkleColor = ((int)(sparkle * 255) << 24) | 0xFFFFFF;
                    context.method_25294(barX - 1, barTop + filledHeight - 2, barX + 7, barTop + filledHeight, sparkleColor);
                }
            }
        }

        // Divider line between the two balls
        int arrowStartY = ballSectionY + 44;
        int arrowEndY = ballSectionY + 58;
        context.method_25294(centerX - 1, arrowStartY, centerX + 1, arrowEndY, COLOR_BORDER);

        // OLD ball section with wobble animation
        int oldBallOffsetX = (int)(Math.sin(oldBallWobble * 12) * 4.0);
        int oldBallOffsetY = (int)(Math.cos(oldBallWobble * 12) * 3.0);
        // The old ball is drawn 62 px below the new one, under the divider.
        int oldBallSectionY = ballSectionY + 62;

        int oldBallAlpha = (int)(oldBallFade * 255);
        int fadedFailColor = (oldBallAlpha << 24) | 0xF44336;
        int fadedTextColor = (oldBallAlpha << 24) | 0xFFFFFF;

        if (oldBallFade > 0.01f) {
            context.method_27534(field_22793,
                    class_2561.method_43470("OLD"), centerX + oldBallOffsetX, oldBallSectionY + oldBallOffsetY, fadedFailColor);

            // Old ball icon
            if (oldBallStack != null && oldBallFade > 0.5f) {
                int fadedBallBg = (oldBallAlpha << 24) | 0x3D3D3D;
                int oldBallBgX = centerX - 10 + oldBallOffsetX;
                int oldBallBgY = oldBallSectionY + 9 + oldBallOffsetY;
                context.method_25294(oldBallBgX, oldBallBgY, oldBallBgX + 20, oldBallBgY + 20, fadedBallBg);
                context.method_51427(oldBallStack, centerX - 8 + oldBallOffsetX, oldBallSectionY + 11 + oldBallOffsetY);
            }

            context.method_27534(field_22793,
                    class_2561.method_43470(oldBallType), centerX + oldBallOffsetX, oldBallSectionY + 30 + oldBallOffsetY, fadedTextColor);
        }

        // Minigame - Convergence ring mechanic
        if (minigameActive) {
            // updateCircle may report a miss and clear minigameActive, but this frame still draws
            // the ring and hint once more.
            updateCircle();

            int circleY = ballSectionY + 19;
            // The drawn target ring covers radius 16 to 18, inside the 12 to 20 window the click
            // test accepts.
            int successSize = 16; // Target ring size

            // Target ring (fixed size)
            drawRing(context, centerX, circleY, successSize, successSize + 2, 0x6600FF00);

            // Converging circle (shrinking outer ring)
            int ringColor = getCircleColor();
            // Clamped at 0 so drawRing never gets a negative inner radius as the ring nears zero.
            int innerR = Math.max(0, (int)circleRadius - 2);
            int outerR = (int)circleRadius + 2;
            drawRing(context, centerX, circleY, innerR, outerR, ringColor);

            // Hint
            String hint = (circleRadius <= SUCCESS_ZONE_MAX && circleRadius >= SUCCESS_ZONE_MIN) ? "NOW!" : "CLICK!";
            int hintColor = (circleRadius <= SUCCESS_ZONE_MAX && circleRadius >= SUCCESS_ZONE_MIN) ? COLOR_SUCCESS : 0xFFFFAA00;
            context.method_27534(field_22793,
                    class_2561.method_43470(hint), centerX, panelY + PANEL_HEIGHT - 25, hintColor);
        }

        // Result feedback
        if (showingResult && !playingSuccessAnimation) {
            long elapsed = System.currentTimeMillis() - resultShowTime;
            if (elapsed > RESULT_DISPLAY_MS) {
                showingResult = false;
                // Re-show button only if we haven't completed or failed
                if (!completed && !failed && remainingAttempts > 0) {
                    buttonVisible = true;
                    // Clearing minigameStarted lets the click handler accept START again.
                    minigameStarted = false;
                }
            } else {
                String text = lastAttemptSuccess ? "SUCCESS!" : "MISS!";
                int color = lastAttemptSuccess ? COLOR_SUCCESS : COLOR_FAIL;
                // sin over 0 to π lifts the text up to 8 px, peaking halfway through the display
                // time.
                float bounce = (float)Math.sin(elapsed / (float)RESULT_DISPLAY_MS * Math.PI);
                int offsetY = (int)(-bounce * 8);
                context.method_27534(field_22793,
                        class_2561.method_43470(text), centerX, panelY - 12 + offsetY, color);
            }
        }

        // Failure animation
        if (playingFailureAnimation) {
            updateFailureAnimation();
        }

        // START button (during pre-game)
        if (buttonVisible && !completed && !failed) {
            // Comparing with the previous frame's hover state kicks the wobble only when the
            // pointer enters the button.
            boolean wasHovered = buttonHovered;
            buttonHovered = mouseX >= buttonX && mouseX < buttonX + buttonW &&
                    mouseY >= buttonY && mouseY < buttonY + buttonH;

            if (buttonHovered && !wasHovered) {
                buttonWobble = 1.0f;
            }

            int btnOffsetX = (int)(Math.sin(buttonWobble * 15) * 2.0);
            int btnOffsetY = (int)(Math.cos(buttonWobble * 15) * 1.0);

            // The button is drawn with shake and wobble offsets, but hits are tested against the
            // unshaken buttonX/buttonY rectangle.
            drawCobblemonButton(context, buttonX + btnOffsetX + shakeX, buttonY + btnOffsetY + shakeY,
                    buttonW, buttonH, "START", buttonHovered);

            context.method_27534(field_22793,
                    class_2561.method_43470("Click to start"), centerX, buttonY + buttonH + 4 + shakeY, COLOR_TEXT_DIM);
        }
    }

    /**
     * Every value decays by a fixed factor per render call, whatever the delta: the button wobble
     * goes 1.0, 0.75, 0.56 and snaps to 0 after about 17 frames.
     */
    private void updateWobbles(float delta) {
        float buttonDecay = 0.75f;
        buttonWobble *= buttonDecay;

        float decay = 0.92f;
        newBallWobble *= decay;
        oldBallWobble *= decay;

        screenShake *= 0.85f;

        if (buttonWobble < 0.01f) buttonWobble = 0f;
        if (newBallWobble < 0.01f) newBallWobble = 0f;
        if (oldBallWobble < 0.01f) oldBallWobble = 0f;
        // A shake of 10 drops below 0.5 and snaps to 0 after about 19 frames.
        if (screenShake < 0.5f) screenShake = 0f;
    }

    private void updateSuccessAnimation() {
        long elapsed = System.currentTimeMillis() - successAnimationStart;
        // Phase example: at 900 ms progress is 0.6 and the bar is full; at 1200 ms fadeProgress is
        // 0.5 and oldBallFade is 0.75.
        float progress = Math.min(1f, elapsed / (float)SUCCESS_ANIM_DURATION);

        // Phase 1 (0-0.6): Fill bar
        // Phase 2 (0.6-1.0): Fade out old ball
        if (progress < 0.6f) {
            // Ease-out makes the bar fill fast and then slow down: progress 0.3 gives t = 0.5 and
            // a fill of 0.75.
            fillProgress = easeOutQuad(progress / 0.6f);
            oldBallFade = 1.0f;
        } else {
            fillProgress = 1.0f;
            float fadeProgress = (progress - 0.6f) / 0.4f;
            oldBallFade = 1.0f - easeInQuad(fadeProgress);

            // Wobble old ball before fading
            if (fadeProgress < 0.5f) {
                // Set every frame in the first half of the fade, overriding the decay, so the
                // wobble falls steadily from 2 to 0.
                oldBallWobble = (1.0f - fadeProgress * 2f) * 2f;
            }
        }

        // Animation complete - close screen
        if (progress >= 1.0f) {
            playingSuccessAnimation = false;
            oldBallFade = 0f;
            // completed is already true, so the close handler sends no cancel.
            method_25419();
        }
    }

    private void updateFailureAnimation() {
        long elapsed = System.currentTimeMillis() - failureAnimationStart;
        // The new ball wobbles for the first 450 ms, then fades over the remaining 1050 ms.
        float progress = Math.min(1f, elapsed / (float)FAILURE_ANIM_DURATION);

        // Phase 1 (0-0.3): Wobble new ball
        // Phase 2 (0.3-1.0): Fade out new ball
        if (progress < 0.3f) {
            newBallWobble = 3.0f * (1.0f - progress / 0.3f);
            newBallFade = 1.0f;
        } else {
            float fadeProgress = (progress - 0.3f) / 0.7f;
            newBallFade = 1.0f - easeInQuad(fadeProgress);
            newBallWobble = 0f;
        }

        // Animation complete - close screen
        if (progress >= 1.0f) {
            playingFailureAnimation = false;
            newBallFade = 0f;
            // failed is already true, so closing here sends no cancel payload.
            method_25419();
        }
    }

    private float easeOutQuad(float t) {
        return 1.0f - (1.0f - t) * (1.0f - t);
    }

    private float easeInQuad(float t) {
        return t * t;
    }

    /**
     * Interpolates each ARGB channel separately; the channels stay within 0 to 255 while t is
     * between 0 and 1, so the shifts cannot spill into a neighbouring channel.
     */
    private int lerpColor(int color1, int color2, float t) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int a = (int)(a1 + (a2 - a1) * t);
        // Example: red 0x33 (51) toward 0x4C (76) at t = 0.5 gives 63.
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Draws a border 1 px larger on every side, repaints its four corner pixels in the panel
     * colour so the corners look cut, then fills the inside.
     */
    private void drawCobblemonPanel(class_332 context, int x, int y, int w, int h) {
        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, COLOR_BORDER);
        context.method_25294(x - 1, y - 1, x, y, COLOR_BG_PANEL);
        context.method_25294(x + w, y - 1, x + w + 1, y, COLOR_BG_PANEL);
        context.method_25294(x - 1, y + h, x, y + h + 1, COLOR_BG_PANEL);
        context.method_25294(x + w, y + h, x + w + 1, y + h + 1, COLOR_BG_PANEL);
        context.method_25294(x, y, x + w, y + h, COLOR_BG_PANEL);
    }

    private void drawCobblemonButton(class_332 context, int x, int y, int w, int h, String text, boolean hovered) {
        int bgColor = hovered ? COLOR_ACCENT : COLOR_ACCENT_DARK;
        int borderColor = hovered ? 0xFF4DC9F0 : COLOR_ACCENT;

        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, borderColor);
        context.method_25294(x, y, x + w, y + h, bgColor);

        int highlightColor = hovered ? 0xFF5DE0FF : 0xFF44C4E8;
        int shadowColor = hovered ? 0xFF2090B0 : 0xFF156080;

        context.method_25294(x, y, x + w, y + 1, highlightColor);
        context.method_25294(x, y + h - 1, x + w, y + h, shadowColor);

        context.method_27534(field_22793,
                class_2561.method_43470(text), x + w / 2, y + (h - 8) / 2, COLOR_TEXT);
    }

    private void drawAttempts(class_332 context, int centerX, int y) {
        // Three 10 px pips at a 16 px pitch span 2 * 16 + 10 = 42 px; another attempt count would
        // not be centred by this fixed width.
        int totalWidth = 42; // 3 pips
        int startX = centerX - totalWidth / 2;

        for (int i = 0; i < BallSwapSession.MAX_ATTEMPTS; i++) {
            int dotX = startX + i * 16;
            // Pips fill from the left, so the first remainingAttempts pips are green and the rest
            // are dark.
            int color = (i < remainingAttempts) ? COLOR_SUCCESS : 0xFF3A1A1A; // Green if remaining, dark red if used
            int borderColor = (i < remainingAttempts) ? 0xFF2E7D32 : 0xFF2A0A0A;

            context.method_25294(dotX - 1, y - 1, dotX + 11, y + 11, borderColor);
            context.method_25294(dotX, y, dotX + 10, y + 10, color);
        }
    }

    /**
     * Fills the ring row by row: each row's outer half-width comes from the circle equation, and
     * two spans are drawn between the inner and outer edges. With radii 16 and 18, row 0 gives
     * spans from 16 to 18 px on each side.
     */
    private void drawRing(class_332 context, int centerX, int centerY, int innerRadius, int outerRadius, int color) {
        for (int dy = -outerRadius; dy <= outerRadius; dy++) {
            int outerDx = (int)Math.sqrt(outerRadius * outerRadius - dy * dy);
            // Rows above or below the inner circle get an inner half-width of 0, so the two spans
            // meet in one solid chord.
            int innerDx = (innerRadius > Math.abs(dy)) ? (int)Math.sqrt(innerRadius * innerRadius - dy * dy) : 0;

            if (outerDx > innerDx) {
                context.method_25294(centerX - outerDx, centerY + dy, centerX - innerDx, centerY + dy + 1, color);
                context.method_25294(centerX + innerDx, centerY + dy, centerX + outerDx, centerY + dy + 1, color);
            }
        }
    }

    private void updateCircle() {
        long currentTime = System.currentTimeMillis();
        // Shrinking uses elapsed seconds, not frames: a 50 ms gap at speed 40 removes 2 px.
        float deltaTime = (currentTime - lastTickTime) / 1000f;
        lastTickTime = currentTime;

        circleRadius -= currentShrinkSpeed * deltaTime;

        // Reaching zero without a click counts as a miss through the same path as a click outside
        // the window.
        if (circleRadius <= 0) {
            onAttemptResult(false);
        }
    }


    /**
     * Green inside the window, yellow from just above 20 to 28, and orange for anything else,
     * including radii below 12.
     */
    private int getCircleColor() {
        if (circleRadius <= SUCCESS_ZONE_MAX && circleRadius >= SUCCESS_ZONE_MIN) {
            return 0xFF00FF00;
        } else if (circleRadius <= SUCCESS_ZONE_MAX + 8) {
            return 0xFFFFFF00;
        } else {
            return 0xFFFF8800;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left mouse button (0) is handled here; other buttons go to the superclass.
        if (button == 0) {
            // Start button
            if (buttonVisible && !minigameStarted && !completed && !failed &&
                    mouseX >= buttonX && mouseX < buttonX + buttonW &&
                    mouseY >= buttonY && mouseY < buttonY + buttonH) {
                startMinigame();
                return true;
            }

            // circle click
            if (minigameActive) {
                // A left click anywhere on the screen counts while the ring is active, judged by
                // the radius at that moment.
                boolean success = circleRadius <= SUCCESS_ZONE_MAX && circleRadius >= SUCCESS_ZONE_MIN;
                onAttemptResult(success);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Used for both clicks and timeouts: it ends the attempt, starts the result display and
     * reports the result to the server.
     */
    private void onAttemptResult(boolean success) {
        minigameActive = false;
        showingResult = true;
        lastAttemptSuccess = success;
        resultShowTime = System.currentTimeMillis();
        attemptsUsed++;

        // Send result to server
        ClientPlayNetworking.send(new AttemptResultPayload(success));

        if (success) {
            newBallWobble = 2f;
        } else {
            // This local decrement only updates the pips at once; the server's count replaces it
            // in updateFromServer.
            remainingAttempts--;
            screenShake = 5f;
            newBallWobble = 1.5f;
        }

    }

    /**
     * The server decides the outcome: success or final failure starts the closing animation and
     * hides the button, while neither only refreshes the attempt count.
     */
    public void updateFromServer(int newRemainingAttempts, boolean success, boolean failed) {
        this.remainingAttempts = newRemainingAttempts;

        if (success) {
            completed = true;
            minigameActive = false;
            showingResult = false;
            buttonVisible = false;

            // Start success animation
            playingSuccessAnimation = true;
            successAnimationStart = System.currentTimeMillis();
            fillProgress = 0f;
            oldBallFade = 1.0f;
            newBallWobble = 3f;
        } else if (failed) {
            this.failed = true;
            minigameActive = false;
            showingResult = false;
            buttonVisible = false;

            // Start failure animation
            playingFailureAnimation = true;
            failureAnimationStart = System.currentTimeMillis();
            newBallFade = 1.0f;
            screenShake = 10f;
            newBallWobble = 3f;
        }
        // If success or failed, animation will close the screen when complete
        // If neither, the button will re-show when result display finishes
    }

    @Override
    public void method_25419() {
        // If player closes without completing, cancel the session
        if (!completed && !failed) {
            // The flag is true when no attempt was made, letting the server tell an untouched
            // session from one that was started.
            ClientPlayNetworking.send(new CancelSessionPayload(attemptsUsed == 0));
        }
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        // Always false for this screen.
        return false;
    }
}
