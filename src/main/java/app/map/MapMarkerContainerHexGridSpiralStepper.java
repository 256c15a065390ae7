package app.map;

/**
 * Walks grid positions in rings around a start cell: the start itself first, then one cell in
 * direction 5, then ring after ring, where ring n takes n steps in each of six directions before
 * the level grows.
 */
public class MapMarkerContainerHexGridSpiralStepper {
    private int _level = 1;
    private int _direction = 0;
    private int _stepCounter = 0;
    private int _stepsForDirection = 1;

    private MapMarkerContainerHexGrid.MapMarkerGridPosition _position;

    public MapMarkerContainerHexGridSpiralStepper(MapMarkerContainerHexGrid.MapMarkerGridPosition position) {
        this._position = position;
    }

    public MapMarkerContainerHexGrid.MapMarkerGridPosition stepAndGetNextNodeInSpiral() {
        // The first call returns the start position unchanged, so the spiral includes its centre.
        if (_stepCounter == 0) {
            _stepCounter++;
            return _position;
        }

        // x,y movement/step to reach the expected neighbour
        int[][] directions = {
                {-1, 1},
                {1, 1},
                {1, 0},
                {0, -1},
                {0, -1},
                {0, -1},
                {-1, 0},
                {-1, -1}
        };

        // the first step is special: move one step with the direction at index 5
        if (_stepCounter == 1) {
            // Leaves the centre to enter ring 1; the direction table is used by index, so
            // reordering rows changes the walk.
            _position = _position.getMovedPosition(directions[5][0], directions[5][1]);
            _stepCounter++;
            return _position;
        }

        int direction = this._direction;
        // in direction 5: use direction 6 until the last step of the level, then direction 7
        if (direction == 5) {
            // Direction 5 is split: every step but the last in a ring uses row 6, the last uses
            // row 7, so it lands at the start of the next ring.
            if (_stepsForDirection < _level) {
                direction = 6;
            } else {
                direction = 7;
            }
        }

        // step into the current direction
        _position = _position.getMovedPosition(directions[direction][0], directions[direction][1]);

        // a single direction stretches over multiple steps
        _stepsForDirection++;

        // advance direction by one and reset the steps for this direction
        if (_stepsForDirection > _level) {
            // After level steps in one direction, e.g. 2 steps at level 2, move on to the next
            // direction.
            _stepsForDirection = 1;
            _direction++;
        }

        // a single level stretches over multiple directions
        if (_direction >= 6) {
            // Six directions make a full ring; then the ring size grows by one step per direction.
            _direction = 0;
            _level++;
        }

        _stepCounter++;

        return _position;
    }
}
