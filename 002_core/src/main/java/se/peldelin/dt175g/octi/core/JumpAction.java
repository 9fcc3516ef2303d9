package se.peldelin.dt175g.octi.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An action by one pod made of a sequence of jump steps, one JumpActionElement per step.
 */
public class JumpAction extends OctiAction {

    /**
     * This field contains all jump action elements.
     */
    List<JumpActionElement> jumpActionElements;

    /**
     * The constructor initializing fields.
     *
     * @param player
     * @param pod
     * @param jumpActionElements
     */
    JumpAction(Player player, Pod pod, List<JumpActionElement> jumpActionElements) {
        super(player, pod);
        // The given list is stored as is, not copied, so the caller and this action share any
        // later additions.
        this.jumpActionElements = jumpActionElements;
    }

    /**
     * The pod is cloned and the list is new, but the element objects are shared. Every
     * JumpActionElement field is final, so shared elements cannot be changed through either
     * action.
     */
    private JumpAction(JumpAction other) {
        super(other.getPlayer(), (Pod) other.getPod().clone());

        // Copies the jumpActionElements into a new list
        this.jumpActionElements = new ArrayList<>();
        for (JumpActionElement jumpActionElement : other.jumpActionElements) {
            this.jumpActionElements.add(jumpActionElement);
        }
    }

    /**
     * This function returns all JumpActionElements within JumpAction.
     *
     * @return List<JumpActionElement>
     */
    public List<JumpActionElement> getJumpActionElements() {
        // Read-only view. Additions go through the package-private addJumpActionElement.
        return Collections.unmodifiableList(jumpActionElements);
    }

    /**
     * This function adds an action element to the list.
     *
     * @param jumpActionElement
     */
    void addJumpActionElement(JumpActionElement jumpActionElement) {
        jumpActionElements.add(jumpActionElement);
    }

    /**
     * This function returns a set of the squares jumped over by all jump action elements.
     *
     * @return Set<Point>
     */
    Set<Point> getJumpedSquares() {
        // A set, so a square jumped over by more than one step appears once.
        Set<Point> jumpedSquares = new HashSet<>();
        for (JumpActionElement jumpActionElement : jumpActionElements) {
            jumpedSquares.add(jumpActionElement.getJumpedSquare());
        }
        return jumpedSquares;
    }

    /**
     * This function checks if there is a jump action element currently stored in the action.
     *
     * @param jumpActionElement
     * @return boolean
     */
    boolean isJumpActionElementInList(JumpActionElement jumpActionElement){
        for (JumpActionElement j : jumpActionElements){
            // Matches on direction and destination only, since JumpActionElement.equals ignores
            // jumpedSquare and capturePod.
            if (jumpActionElement.equals(j)){
                return true;
            }
        }

        return false;
    }

    @Override
    public JumpAction clone() {
        return new JumpAction(this);
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("Player: ").append(getPlayer().getColor()).append("\n");
        for (JumpActionElement j : jumpActionElements){
            sb.append("Direction ").append(j.getDirection()).append(" which lands on ")
                    .append(j.getDestination()).append(" capture pod: ").append(j.isCapturePod()).append("\n");
        }
        return sb.toString();
    }
}
